/*
 * A marker job interface, plus functional types for disposal and for receiving a completion cause.
 */
package jobs

interface JobHandle

fun interface Registration {
    fun dispose()
}

fun interface CompletionListener {
    operator fun invoke(cause: Throwable?)
}
