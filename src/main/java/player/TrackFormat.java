/*
 * Empty type with no fields; MediaLoadData can hold one as its trackFormat.
 */
package player;

public final class TrackFormat {
}
