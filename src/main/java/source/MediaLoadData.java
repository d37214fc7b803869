/*
 * Immutable description of one load: its data and track types, the selected format and selection
 * details, and the media time range in milliseconds. Values are stored as given without checks, so
 * an end time earlier than the start time is kept as is.
 */
package source;

// trackFormat is a player.TrackFormat or a format.Format.
public final class MediaLoadData {
    public final int dataType;
    public final int trackType;
    public final Object trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long mediaStartTimeMs;
    public final long mediaEndTimeMs;

    public MediaLoadData(int dataType, int trackType, Object trackFormat, int trackSelectionReason,
            Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.mediaStartTimeMs = mediaStartTimeMs;
        this.mediaEndTimeMs = mediaEndTimeMs;
    }
}
