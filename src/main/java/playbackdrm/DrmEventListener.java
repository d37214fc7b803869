/*
 * Receives DRM session and key events for one window and period. Implementers must supply both
 * onSessionAcquired overloads, though DrmEventDispatcher calls only the one taking a state.
 */
package playbackdrm;

import playback.MediaPeriodId;

public interface DrmEventListener {
    void onSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);

    void onKeysRemoved(int windowIndex, MediaPeriodId mediaPeriodId);

    void onKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId);

    void onSessionReleased(int windowIndex, MediaPeriodId mediaPeriodId);

    void onKeysLoaded(int windowIndex, MediaPeriodId mediaPeriodId);

    void onSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId, int state);

    void onSessionAcquired();
}
