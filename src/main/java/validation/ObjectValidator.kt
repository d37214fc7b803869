/*
 * Returns the value when it is non-null; otherwise throws NullPointerException with the message.
 */
package validation

object ObjectValidator {
    fun <T> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
