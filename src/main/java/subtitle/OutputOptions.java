/*
 * Empty options object passed to SubtitleParser.parse; it carries no settings.
 */
package subtitle;

public final class OutputOptions {
}
