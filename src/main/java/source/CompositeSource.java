/*
 * Holds root source and DRM event dispatchers and builds per-period dispatchers that share the
 * root listener lists. Listeners registered on a root list are therefore reached through every
 * derived dispatcher.
 */
package source;

import java.util.concurrent.CopyOnWriteArrayList;

import drm.DrmEventDispatcher;

// A source made of child sources. The map methods pass values through; a subclass maps otherwise.
public class CompositeSource {
    public final SourceEventDispatcher eventDispatcher = new SourceEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);

    public SourceEventDispatcher createEventDispatcher(MediaPeriodId mediaPeriodId) {
        // Derived dispatchers always use window index 0; only the period id varies.
        return new SourceEventDispatcher(eventDispatcher.listenerAndHandlers, 0, mediaPeriodId);
    }

    public DrmEventDispatcher createDrmEventDispatcher(MediaPeriodId mediaPeriodId) {
        return new DrmEventDispatcher(drmEventDispatcher.listenerAndHandlers, 0, mediaPeriodId);
    }

    public MediaPeriodId mapPeriodId(Object childId, MediaPeriodId mediaPeriodId) {
        return mediaPeriodId;
    }

    public int mapWindowIndex(int windowIndex, Object childId) {
        return windowIndex;
    }

    /**
     * All three map methods ignore childId; for example, mapMediaTime(x, 1500) returns 1500.
     */
    public long mapMediaTime(Object childId, long mediaTimeMs) {
        return mediaTimeMs;
    }
}
