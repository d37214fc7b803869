/*
 * Empty value type passed to load callbacks; it carries no data.
 */
package source;

public final class LoadEventInfo {
}
