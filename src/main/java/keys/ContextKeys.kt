/*
 * Holds the key under which a Job is stored in a coroutine context.
 */
package keys

import core.Job
import kotlin.coroutines.CoroutineContext

object ContextKeys {
    @JvmField
    val JOB_KEY: CoroutineContext.Key<Job> = object : CoroutineContext.Key<Job> { }
}
