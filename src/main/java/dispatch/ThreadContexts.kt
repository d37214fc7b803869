/*
 * updateContext installs every ThreadContextElement in the context and returns their previous
 * states as a list, or noElements. restoreContext hands those states back.
 */
package dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Installs and restores the ThreadContextElements of a coroutine context on the current thread.
@Suppress("UNCHECKED_CAST")
object ThreadContexts {
    @JvmField
    val noElements = Any()

    internal fun elements(context: CoroutineContext): List<ThreadContextElement<Any?>> =
        context.fold(ArrayList()) { list, element ->
            if (element is ThreadContextElement<*>) list.add(element as ThreadContextElement<Any?>)
            list
        }

    fun updateContext(context: CoroutineContext, marker: Any?): Any? {
        // A marker of 0, which RedirectedContinuation.contextMarker gives when the context has no
        // such elements, skips installing.
        if (marker == 0) return noElements
        return elements(context).map { it.updateThreadContext(context) }
    }

    fun restoreContext(context: CoroutineContext, oldState: Any?) {
        if (oldState === noElements) return
        val states = oldState as List<Any?>
        val elements = elements(context)
        // Restores in reverse install order. states[index] matches elements[index] only when this
        // is the same context that was passed to updateContext.
        for (index in elements.indices.reversed()) {
            elements[index].restoreThreadContext(context, states[index])
        }
    }
}
