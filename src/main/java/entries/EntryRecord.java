/*
 * Holds one EntryValue in a public final field set at construction.
 */
package entries;

public class EntryRecord {
    public final EntryValue value;

    public EntryRecord(EntryValue value) {
        this.value = value;
    }
}
