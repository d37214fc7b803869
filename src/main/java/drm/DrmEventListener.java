package drm;

import source.MediaPeriodId;

public interface DrmEventListener {
    void onKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId);

    void onSessionReleased(int windowIndex, MediaPeriodId mediaPeriodId);

    void onKeysRemoved(int windowIndex, MediaPeriodId mediaPeriodId);

    void onSessionOpened(int windowIndex, MediaPeriodId mediaPeriodId);

    void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, int state);

    void onPlayerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);

    void onDrmSessionAcquired();
}
