/*
 * Mutable holder reused across display sets. reset clears the sizes, positions and bitmap data and
 * marks the colors unset.
 */
package pgs;

import util.ParsableByteArray;

// State collected from the sections of one display set.
public final class CueBuilder {
    /**
     * Has 256 slots, so any unsigned byte value from 0 to 255 indexes it. reset leaves these
     * values in place and only clears colorsSet.
     */
    public int[] colors = new int[256];
    public boolean colorsSet;
    public ParsableByteArray bitmapData = new ParsableByteArray();
    public int bitmapWidth;
    public int bitmapHeight;
    public int planeWidth;
    public int planeHeight;
    public int bitmapX;
    public int bitmapY;

    public CueBuilder(int flags) {
    }

    public void reset() {
        planeWidth = 0;
        planeHeight = 0;
        bitmapX = 0;
        bitmapY = 0;
        bitmapWidth = 0;
        bitmapHeight = 0;
        bitmapData.reset(0);
        colorsSet = false;
    }
}
