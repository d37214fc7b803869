/*
 * Parses a byte range into cues, either pushed to a Consumer or returned as a Subtitle.
 */
package subtitle;

import util.Consumer;

public interface SubtitleParser {
    void parse(byte[] data, int offset, int length, OutputOptions outputOptions, Consumer output);

    Subtitle parseSegment(byte[] data, int offset, int length);

    int getCueReplacementMode();

    void reset();
}
