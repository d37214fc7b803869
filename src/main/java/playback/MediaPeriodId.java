/*
 * Identifies a media period by its uid and its window sequence number. Equality and hashing use
 * both fields, and a null uid is allowed.
 */
package playback;

import java.util.Objects;

public final class MediaPeriodId {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    /**
     * Keeps the sequence number, so new MediaPeriodId("a", 3).copyWithPeriodUid("b") equals new
     * MediaPeriodId("b", 3).
     */
    public MediaPeriodId copyWithPeriodUid(Object newPeriodUid) {
        return new MediaPeriodId(newPeriodUid, windowSequenceNumber);
    }

    @Override
    public boolean equals(Object o) {
        // Also rejects null, since instanceof is false for it.
        if (!(o instanceof MediaPeriodId)) {
            return false;
        }
        MediaPeriodId other = (MediaPeriodId) o;
        return Objects.equals(periodUid, other.periodUid) && windowSequenceNumber == other.windowSequenceNumber;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, windowSequenceNumber);
    }
}
