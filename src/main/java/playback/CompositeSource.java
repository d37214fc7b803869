/*
 * Holds root source and DRM event dispatchers and derives per-period dispatchers that share their
 * listener lists. A listener added to a root list is therefore reached by every dispatcher created
 * from it.
 */
package playback;

import java.util.concurrent.CopyOnWriteArrayList;

import playbackdrm.DrmEventDispatcher;

// A source made of child sources. mapPeriodId passes the id through; a subclass maps otherwise.
public class CompositeSource {
    public final SourceEventDispatcher eventDispatcher = new SourceEventDispatcher(new CopyOnWriteArrayList<>(), 0, null, 0L);
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);

    public SourceEventDispatcher createEventDispatcher(MediaPeriodId mediaPeriodId) {
        // The window index and the time offset are fixed at 0 whatever period is given.
        return new SourceEventDispatcher(eventDispatcher.listenerAndHandlers, 0, mediaPeriodId, 0L);
    }

    public DrmEventDispatcher createDrmEventDispatcher(MediaPeriodId mediaPeriodId) {
        return new DrmEventDispatcher(drmEventDispatcher.listenerAndHandlers, 0, mediaPeriodId);
    }

    public MediaPeriodId mapPeriodId(Object childId, MediaPeriodId mediaPeriodId) {
        return mediaPeriodId;
    }
}
