/*
 * Marker interface with no methods.
 */
package strings;

public interface Callback {
}
