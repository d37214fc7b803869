/*
 * Makes a job handle a coroutine context element stored under ContextKeys.JOB_KEY; JobSupport adds
 * JobBase's completion handling.
 */
package core

import jobs.JobBase
import jobs.JobHandle
import keys.ContextKeys
import kotlin.coroutines.CoroutineContext

interface Job : JobHandle, CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = ContextKeys.JOB_KEY
}

open class JobSupport : JobBase(), Job
