/*
 * Pairs a fixed uid with a mutable list of period ids, initially empty, and a first window index
 * that starts at 0.
 */
package player;

import java.util.ArrayList;
import java.util.List;

import playback.MediaPeriodId;

public final class SourceHolder {
    public final Object uid;
    public final List<MediaPeriodId> mediaPeriodIds = new ArrayList<>();
    public int firstWindowIndex;

    public SourceHolder(Object uid) {
        this.uid = uid;
    }
}
