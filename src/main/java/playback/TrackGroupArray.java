/*
 * Records only how many groups were passed; the groups themselves are not kept.
 */
package playback;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(Object... groups) {
        this.length = groups.length;
    }
}
