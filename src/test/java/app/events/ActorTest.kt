/*
 * Checks EventDispatcher as an actor on a JobSupport scope. Sends made while a message is being
 * consumed queue up and run in order. Messages still queued when the job fails get its cause, and
 * later sends throw that cause or, after a normal end, ChannelClosedException.
 */
package app.events

import actor.Message
import async.ChannelClosedException
import core.JobSupport
import core.Scope
import java.util.concurrent.CompletionException
import org.junit.Assert.*
import org.junit.Test

class ActorTest {
    private val got = ArrayList<Any?>()
    private val ended = ArrayList<Throwable?>()

    private fun actor(job: JobSupport, onConsume: EventDispatcher.(Message) -> Unit = {}): EventDispatcher {
        lateinit var actor: EventDispatcher
        actor = EventDispatcher(Scope(job), { ended += it }, { got += it.value; actor.onConsume(it) })
        return actor
    }

    @Test
    fun consumesUntilItsJobEnds() {
        val e = Exception()
        val queued = Message(4)
        val job = JobSupport()
        val actor = actor(job) {
            // Messages 2 and 3 are queued while 1 is consumed and run before the loop sends 5,
            // giving 1, 2, 3, 5.
            if (it.value == 1) { runSuspended(Message(2)); runSuspended(Message(3)) }
            if (it.value == 5) { runSuspended(queued); job.complete(e) }
        }
        for (i in listOf(1, 5)) actor.runSuspended(Message(i))
        assertEquals(listOf(1, 2, 3, 5), got)
        assertSame(e, assertThrows(CompletionException::class.java) { queued.ack.getNow(null) }.cause)
        assertSame(e, assertThrows(Exception::class.java) { actor.runSuspended(Message(6)) })
        val normal = JobSupport()
        val closed = actor(normal)
        normal.complete()
        assertEquals(
            "Channel was closed normally",
            assertThrows(ChannelClosedException::class.java) { closed.runSuspended(Message(6)) }.message
        )
        // The failed job ends with its cause e, and the normal end gives null.
        assertEquals(listOf(e, null), ended)
    }
}
