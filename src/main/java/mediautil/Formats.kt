/*
 * Formats with Locale.US so digits and decimal points do not depend on the default locale.
 */
package mediautil

import java.util.Locale

object Formats {
    fun formatInvariant(format: String, vararg args: Any?): String = String.format(Locale.US, format, *args)
}
