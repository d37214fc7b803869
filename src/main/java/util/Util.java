/*
 * Clamps an int to a range and compares two objects, with null equal only to null.
 */
package util;

public final class Util {
    public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

    public static int constrainValue(int value, int min, int max) {
        // constrainValue(300, 0, 255) gives 255; if min exceeds max, the result is min.
        return Math.max(min, Math.min(value, max));
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
