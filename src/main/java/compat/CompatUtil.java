/*
 * Forwards each equality check to util.Util.areEqual unchanged.
 */
package compat;

public final class CompatUtil {
    public static boolean areEqual(Object a, Object b) {
        return util.Util.areEqual(a, b);
    }
}
