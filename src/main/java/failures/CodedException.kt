/*
 * A RuntimeException that carries a numeric code beside its message.
 */
package failures

class CodedException(message: String, val code: Int) : RuntimeException(message)
