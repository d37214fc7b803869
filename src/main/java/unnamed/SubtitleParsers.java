/*
 * Turns a push-style parser into a Subtitle by first collecting every parsed entry, then filtering
 * the entries by time on each query.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import subtitle.CuesWithTiming;
import subtitle.OutputOptions;
import subtitle.Subtitle;
import subtitle.SubtitleParser;
import text.Cue;

public final class SubtitleParsers {
    // Parses the whole segment; an entry with an unset start covers every time.
    public static Subtitle parseToSubtitle(SubtitleParser parser, byte[] data, int offset, int length) {
        List<CuesWithTiming> entries = new ArrayList<>();
        // Each item the parser emits must be a CuesWithTiming, or the cast throws.
        parser.parse(data, offset, length, new OutputOptions(), e -> entries.add((CuesWithTiming) e));
        // Each query builds a new list by scanning all entries, so callers may change the returned
        // list freely.
        return timeUs -> {
            List<Cue> cues = new ArrayList<>();
            for (CuesWithTiming e : entries) {
                // The window is half-open: a start of 1000000 with a duration of 500000 matches
                // times 1000000 through 1499999 but not 1500000. Overlapping entries all add their
                // cues, in parse order.
                if (e.startTimeUs == -9223372036854775807L
                        || (e.startTimeUs <= timeUs && timeUs < e.startTimeUs + e.durationUs)) {
                    cues.addAll(e.cues);
                }
            }
            return cues;
        };
    }
}
