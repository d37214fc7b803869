/*
 * Returns the cues to show at a given time in microseconds.
 */
package subtitle;

import java.util.List;
import text.Cue;

public interface Subtitle {
    List<Cue> getCues(long timeUs);
}
