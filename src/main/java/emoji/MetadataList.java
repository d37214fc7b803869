/*
 * Two parallel arrays indexed by entry. The length comes from ids alone, so codepoints must have
 * at least as many rows. An index out of range throws ArrayIndexOutOfBoundsException.
 */
package emoji;

// Emoji metadata: an id and its codepoints per entry.
public class MetadataList {
    private final int[] ids;
    private final int[][] codepoints;

    public MetadataList(int[] ids, int[][] codepoints) {
        this.ids = ids;
        this.codepoints = codepoints;
    }

    public int listLength() {
        return this.ids.length;
    }

    public int id(int index) {
        return this.ids[index];
    }

    public int[] codepoints(int index) {
        return this.codepoints[index];
    }
}
