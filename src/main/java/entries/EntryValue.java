/*
 * An empty class with no fields or methods of its own.
 */
package entries;

public class EntryValue {
}
