package core

import kotlin.coroutines.CoroutineContext

/**
 * Wraps a coroutine context in a single read-only property.
 */
class Scope(val context: CoroutineContext)
