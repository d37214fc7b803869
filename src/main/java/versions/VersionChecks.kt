/*
 * True when the device SDK level is 33 or higher.
 */
package versions

import android.os.Build

object VersionChecks {
    fun supportsPickImagesLimit(): Boolean = Build.VERSION.SDK_INT >= 33
}
