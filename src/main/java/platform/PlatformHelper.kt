/*
 * Wraps an SDK level check (at least 26) and a one-value String.format call.
 */
package platform

import android.os.Build

object PlatformHelper {
    fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= 26

    fun formatMessage(template: String, value: Any?): String = String.format(template, value)
}
