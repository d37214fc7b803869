/*
 * Empty value type passed through load callbacks; it carries no data.
 */
package playback;

public final class LoadEventInfo {
}
