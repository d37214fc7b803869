/*
 * Reads one entry's id and codepoints from the MetadataList in the repository's first slot. The
 * list is looked up again on each call, so replacing it takes effect at once. An index past the
 * list throws from the array access.
 */
package glyphs;

import app.events.EventDispatcher;
import emoji.MetadataList;

// One entry of the MetadataList held in the repository's first slot.
public class GlyphMetadata {
    private final EventDispatcher repo;
    private final int index;

    public GlyphMetadata(EventDispatcher repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public int getId() {
        return ((MetadataList) this.repo.first).id(this.index);
    }

    public int getCodepointsLength() {
        return ((MetadataList) this.repo.first).codepoints(this.index).length;
    }

    /**
     * i runs from 0 to getCodepointsLength() - 1; TrieNode.put reads indexes start through end.
     */
    public int getCodepointAt(int i) {
        return ((MetadataList) this.repo.first).codepoints(this.index)[i];
    }
}
