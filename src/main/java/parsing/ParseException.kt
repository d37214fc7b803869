/*
 * IOException for parse failures: unsupported carries no cause, while malformed keeps the
 * underlying cause.
 */
package parsing

import java.io.IOException

class ParseException(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        fun unsupported(message: String?) = ParseException(message, null)

        fun malformed(message: String?, cause: Throwable?) = ParseException(message, cause)
    }
}
