/*
 * Tests MediaUtils helpers for channels, completion handlers, task resumption, result unwrapping
 * and waiting on futures. The tests share one exception e and a thread-local whose context element
 * sets it to "inside" while a resume runs.
 */
package app.codec

import channels.ClosedResult
import channels.FailedResult
import channels.OverflowPolicy
import channels.QueueChannel
import continuations.Resumable
import dispatch.RedirectedContinuation
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import jobs.CompletionListener
import jobs.FailedState
import jobs.JobBase
import jobs.ScheduledTask
import jobs.UndispatchedJob
import kotlinx.coroutines.asContextElement
import org.junit.Assert.*
import org.junit.Test
import results.ResultFailure

class ChannelJobsTest {
    private val e = Exception()
    private val local = ThreadLocal<String>()
    private val context = local.asContextElement("inside")

    /**
     * fill sends 1 through n and returns each trySend result. kept then drains the channel with
     * tryReceive until it returns null.
     */
    private fun QueueChannel.fill(n: Int) = (1..n).map { trySend(it) }
    private fun kept(c: QueueChannel, n: Int) = c.fill(n).let { generateSequence { c.tryReceive() }.toList() }

    @Test
    fun createsChannels() {
        // Capacity 0 rejects even the first send when no receiver is waiting.
        assertSame(FailedResult, MediaUtils.createChannel(0).trySend(1))
        // Capacity -1 keeps only the newest of the three values.
        assertEquals(listOf(3), kept(MediaUtils.createChannel(-1), 3))
        assertEquals(
            "CONFLATED capacity cannot be used with non-default onBufferOverflow",
            assertThrows(IllegalArgumentException::class.java) { MediaUtils.createChannel(-1, OverflowPolicy.DROP_LATEST) }.message
        )
        // Capacity -2 accepts 64 sends and fails the 65th; a successful trySend returns Unit.
        assertEquals(List(64) { Unit } + FailedResult, MediaUtils.createChannel(-2).fill(65))
        // DROP_LATEST with capacity 2 keeps 1 and 2 and discards 3.
        assertEquals(listOf(1, 2), kept(MediaUtils.createChannel(2, OverflowPolicy.DROP_LATEST), 3))
        val unlimited = MediaUtils.createChannel(Int.MAX_VALUE)
        assertTrue(unlimited.fill(100_000).all { it == Unit })
        unlimited.close(e)
        // After close(e), sends report a ClosedResult carrying that same exception.
        assertSame(e, (unlimited.trySend(0) as ClosedResult).cause)
    }

    @Test
    fun invokesCompletionHandlers() {
        val calls = ArrayList<Throwable?>()
        val handler = CompletionListener { calls += it }
        val job = JobBase()
        MediaUtils.invokeOnCompletionWithDefaults(job, false, handler, 0)
        MediaUtils.invokeOnCompletionWithDefaults(job, false, handler, 0).dispose()
        job.complete(e)
        job.complete(null)
        MediaUtils.invokeOnCompletionWithDefaults(job, false, handler, 0)
        MediaUtils.invokeOnCompletionWithDefaults(job, false, handler, 2)
        // The expected list holds e twice and no null, so the later complete(null) reaches no
        // handler.
        assertEquals(listOf(e, e), calls)
    }

    @Test
    fun resumesTasks() {
        val seen = ArrayList<Any?>()
        val plain = object : Resumable {
            override fun currentContext() = context
            override fun resumeWith(result: Any?) { seen += (result as? ResultFailure)?.exception ?: result; seen += local.get() }
        }
        local.set("outside")
        // With false, the thread-local is not switched, so the continuation records e and then
        // "outside".
        MediaUtils.resumeTask(ScheduledTask(FailedState(e)), plain, false)
        // With true, the context element sets the thread-local to "inside" for the resume.
        // Afterwards it is back to "outside".
        MediaUtils.resumeTask(ScheduledTask("v"), RedirectedContinuation(plain), true)
        assertEquals(listOf(e, "outside", "v", "inside"), seen)
        assertEquals("outside", local.get())
        val job = object : UndispatchedJob() {
            override fun currentContext() = context
            override fun resumeWith(result: Any?) { restoreContext(); local.set("later") }
        }
        // The job restores the context itself before setting "later", and that value is expected
        // to survive once resumeTask returns.
        MediaUtils.resumeTask(ScheduledTask("v"), RedirectedContinuation(job), true)
        assertEquals("later", local.get())
    }

    @Test
    fun unwrapsResults() {
        assertSame(e, (MediaUtils.unwrapResultValue(FailedState(e)) as ResultFailure).exception)
        assertEquals("v", MediaUtils.unwrapResultValue("v"))
        // throwOnFailure rethrows the very exception instance held by the ResultFailure.
        assertSame(e, assertThrows(Exception::class.java) { MediaUtils.throwOnFailure(ResultFailure(e)) })
    }

    @Test
    fun awaitsDoneFutures() {
        MediaUtils.awaitDone(CompletableFuture.completedFuture(1))
        // A done future must leave the interrupt flag clear. Thread.interrupted also clears the
        // flag for the next step.
        assertFalse(Thread.interrupted())
        val pending = CompletableFuture<Any?>()
        assertEquals(
            "Future was expected to be done: $pending",
            assertThrows(IllegalStateException::class.java) { MediaUtils.awaitDone(pending) }.message
        )
        var interrupts = 1
        MediaUtils.awaitDone(object : Future<Any?> by CompletableFuture.completedFuture(1) {
            // get throws InterruptedException once, then returns 1. awaitDone is expected to retry
            // and set the thread's interrupt flag again, which Thread.interrupted then reads and
            // clears.
            override fun get(): Any? = if (interrupts-- > 0) throw InterruptedException() else 1
        })
        assertTrue(Thread.interrupted())
    }
}
