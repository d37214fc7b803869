/*
 * Fans load and format events out to the listeners in a copy-on-write list, adding to each call
 * the window index and period id fixed at construction. Several dispatchers can share one list, so
 * each reaches the same listeners with its own period.
 */
package playback;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import source.MediaLoadData;

// Calls every listener with this window index and period.
public final class SourceEventDispatcher {
    /**
     * Loops iterate a snapshot of this list, so a listener added or removed during a callback
     * takes effect only from the next event.
     */
    public final CopyOnWriteArrayList<SourceEventListener> listenerAndHandlers;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;
    public final long mediaTimeOffsetMs;

    public SourceEventDispatcher(CopyOnWriteArrayList<SourceEventListener> listenerAndHandlers, int windowIndex,
            MediaPeriodId mediaPeriodId, long mediaTimeOffsetMs) {
        this.listenerAndHandlers = listenerAndHandlers;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.mediaTimeOffsetMs = mediaTimeOffsetMs;
    }

    public void loadStarted(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Listeners are called in list order on the caller's thread. If one throws, the loop stops
        // and the remaining listeners miss that event.
        for (SourceEventListener listener : listenerAndHandlers) {
            listener.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }

    public void loadCompleted(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (SourceEventListener listener : listenerAndHandlers) {
            listener.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }

    public void loadCanceled(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (SourceEventListener listener : listenerAndHandlers) {
            listener.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }

    public void loadError(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error,
            boolean wasCanceled) {
        // The error and wasCanceled reach each listener unchanged. With an empty list, every
        // method here does nothing.
        for (SourceEventListener listener : listenerAndHandlers) {
            listener.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
        }
    }

    public void upstreamDiscarded(MediaLoadData mediaLoadData) {
        for (SourceEventListener listener : listenerAndHandlers) {
            listener.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData);
        }
    }

    public void downstreamFormatChanged(MediaLoadData mediaLoadData) {
        for (SourceEventListener listener : listenerAndHandlers) {
            listener.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData);
        }
    }
}
