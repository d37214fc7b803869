/*
 * A final class with no members, so it cannot be subclassed.
 */
package format;

public final class Format {
}
