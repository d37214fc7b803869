/*
 * getExceptionalResult gives a FailedState's cause, or null for any other state;
 * getSuccessfulResult returns the state unchanged.
 */
package jobs

open class ScheduledTask(private val state: Any?) {
    open fun takeState(): Any? = state

    fun getExceptionalResult(state: Any?): Throwable? = (state as? FailedState)?.cause

    fun getSuccessfulResult(state: Any?): Any? = state
}
