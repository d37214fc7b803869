/*
 * Each method forwards one event to the listeners in list order, adding the window index and media
 * period fixed at construction. The list is stored, not copied, so listeners added or removed
 * later show up in later calls. CopyOnWriteArrayList iterates over a snapshot, so a change made
 * during one dispatch does not affect that dispatch.
 */
package drm;

import java.util.concurrent.CopyOnWriteArrayList;

import source.MediaPeriodId;

// Calls every listener with this window index and period.
public final class DrmEventDispatcher {
    /**
     * Despite the name, this holds only listeners; each one is called directly on the calling
     * thread.
     */
    public final CopyOnWriteArrayList<DrmEventListener> listenerAndHandlers;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public DrmEventDispatcher(CopyOnWriteArrayList<DrmEventListener> listenerAndHandlers, int windowIndex,
            MediaPeriodId mediaPeriodId) {
        this.listenerAndHandlers = listenerAndHandlers;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void keysRestored() {
        for (DrmEventListener listener : listenerAndHandlers) {
            listener.onKeysRestored(windowIndex, mediaPeriodId);
        }
    }

    /**
     * The state value is passed unchanged to every listener.
     */
    public void sessionAcquired(int state) {
        for (DrmEventListener listener : listenerAndHandlers) {
            listener.onSessionAcquired(windowIndex, mediaPeriodId, state);
        }
    }

    /**
     * If a listener throws, the listeners after it are not called for that event.
     */
    public void sessionManagerError(Exception error) {
        for (DrmEventListener listener : listenerAndHandlers) {
            listener.onSessionManagerError(windowIndex, mediaPeriodId, error);
        }
    }

    public void sessionReleased() {
        for (DrmEventListener listener : listenerAndHandlers) {
            listener.onSessionReleased(windowIndex, mediaPeriodId);
        }
    }

    public void keysRemoved() {
        for (DrmEventListener listener : listenerAndHandlers) {
            listener.onKeysRemoved(windowIndex, mediaPeriodId);
        }
    }

    public void keysLoaded() {
        for (DrmEventListener listener : listenerAndHandlers) {
            listener.onKeysLoaded(windowIndex, mediaPeriodId);
        }
    }
}
