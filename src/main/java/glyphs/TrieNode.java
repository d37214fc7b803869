/*
 * put walks down one child per codepoint, creating any missing child, and stores the metadata at
 * the last node. A lookup calls get once per codepoint and then reads getData.
 */
package glyphs;

import java.util.HashMap;

// Codepoint trie: the codepoints of an entry lead to its metadata.
public class TrieNode {
    private final HashMap<Integer, TrieNode> children;
    private GlyphMetadata data;

    public TrieNode(int defaultChildrenSize) {
        this.children = new HashMap<>(defaultChildrenSize);
    }

    public void put(GlyphMetadata metadata, int start, int end) {
        int codepoint = metadata.getCodepointAt(start);
        TrieNode node = this.children.get(codepoint);
        if (node == null) {
            node = new TrieNode(1);
            this.children.put(codepoint, node);
        }
        // end is inclusive: codepoints {a, b} with start 0 and end 1 store the metadata two levels
        // down.
        if (end > start) {
            node.put(metadata, start + 1, end);
        } else {
            // A later entry with the same codepoints replaces the stored metadata.
            node.data = metadata;
        }
    }

    public TrieNode get(int codepoint) {
        return this.children.get(codepoint);
    }

    public GlyphMetadata getData() {
        return this.data;
    }
}
