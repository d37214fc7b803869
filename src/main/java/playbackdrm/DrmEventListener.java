package playbackdrm;

import playback.MediaPeriodId;

public interface DrmEventListener {
    void onSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);

    void onKeysRemoved(int windowIndex, MediaPeriodId mediaPeriodId);

    void onMediaLoaded(int windowIndex, MediaPeriodId mediaPeriodId);

    void onStreamEvent(int windowIndex, MediaPeriodId mediaPeriodId);

    void onSessionStarted(int windowIndex, MediaPeriodId mediaPeriodId);

    void onSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId, int state);

    void onSessionAcquired();
}
