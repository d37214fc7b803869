/*
 * Cues shown from startTimeUs for durationUs microseconds. SubtitleParsers treats a start of
 * Long.MIN_VALUE + 1 as covering every time.
 */
package subtitle;

import java.util.List;
import text.Cue;

public final class CuesWithTiming {
    public final List<Cue> cues;
    public final long startTimeUs;
    public final long durationUs;

    public CuesWithTiming(List<Cue> cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
