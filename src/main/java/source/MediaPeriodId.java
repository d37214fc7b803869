/*
 * Identifies a media period by its uid alone. Two ids with equal uids, including two null uids,
 * are equal and hash alike; a null uid hashes to 0.
 */
package source;

import java.util.Objects;

public final class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPeriodId && Objects.equals(periodUid, ((MediaPeriodId) o).periodUid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(periodUid);
    }
}
