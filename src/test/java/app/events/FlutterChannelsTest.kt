/*
 * Checks EventDispatcher constructors that wrap Flutter channels on one DartExecutor: a
 * standard-codec message channel, the same channel on a task queue, the accessibility channel and
 * two method channels. A sender and a receiver on the same name talk through the executor. Replies
 * come back before send returns unless a task queue defers them.
 */
package app.events

import dart.DartExecutor
import dart.TaskQueue
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.AccessibilityBridge.Action
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import messaging.MessageCodecs
import messaging.MethodChannel.MethodCall
import messaging.MethodCodecs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlutterChannelsTest {
    private val executor = DartExecutor()

    private fun channel(name: String) = EventDispatcher(executor, name, MessageCodecs.STANDARD)

    /**
     * The list holds only the replies made before sendMessage returns, and a deferred reply
     * appears later in the same list.
     */
    private fun send(channel: EventDispatcher, message: Any?): List<Any?> {
        val replies = mutableListOf<Any?>()
        channel.sendMessage(message) { replies += it }
        return replies
    }

    private fun sendRaw(name: String, message: ByteBuffer?): List<ByteBuffer?> {
        val replies = mutableListOf<ByteBuffer?>()
        executor.send(name, message) { replies += it }
        return replies
    }

    @Test
    fun basicChannelCarriesStandardValues() {
        val receiver = channel("chat")
        receiver.setMessageHandler { message, reply -> reply.reply(listOf("got", message)) }
        val sender = channel("chat")
        for (v in listOf(null, true, 7, 1L shl 40, 1.5, "text", listOf(1, "a", 2.5), mapOf("k" to 2L, 3 to null))) {
            assertEquals(listOf(listOf("got", v)), send(sender, v))
        }
        receiver.setMessageHandler(null)
        // With no handler the sender still gets one reply, which is null.
        assertEquals(listOf(null), send(sender, "x"))

        val queued = mutableListOf<Runnable>()
        // The queue's executor only stores each task, so the handler waits until the test runs it.
        val onQueue = EventDispatcher(executor, "queued", MessageCodecs.STANDARD, TaskQueue(Executor { queued += it }), 19)
        onQueue.setMessageHandler { message, reply -> reply.reply(message) }
        val replies = send(onQueue, "later")
        assertEquals(listOf<Any?>(), replies)
        queued.single().run()
        assertEquals(listOf("later"), replies)
    }

    @Test
    fun accessibilityChannelAcknowledgesAndDispatchesSemantics() {
        val jni = FlutterJNI()
        val a11y = EventDispatcher(executor, jni)
        // An announce message gets a null reply.
        assertEquals(listOf(null), send(channel("flutter/accessibility"), mapOf("type" to "announce")))
        assertThrows(IllegalArgumentException::class.java) { sendRaw("flutter/accessibility", ByteBuffer.wrap(byteArrayOf(99 /* corrupt */))) }
        // Each dispatch reaches FlutterJNI as node id, action and argument, with null when no
        // argument is given.
        a11y.dispatchSemantics(3, Action.TAP)
        a11y.dispatchSemanticsWithArgs(3, Action.LONG_PRESS, "x")
        assertEquals(listOf(listOf(3, Action.TAP, null), listOf(3, Action.LONG_PRESS, "x")), jni.semanticsActions.map { it.toList() })
    }

    @Test
    fun methodChannelsLeaveCallsUnanswered() {
        EventDispatcher(executor)
        EventDispatcher(executor, RuntimeEnvironment.getApplication().packageManager)
        for (name in listOf("flutter/deferredcomponent", "flutter/processtext")) {
            // Each channel accepts a validly encoded call but sends no reply, so the reply list
            // stays empty.
            assertEquals(name, listOf<ByteBuffer?>(), sendRaw(name, MethodCodecs.STANDARD.encodeMethodCall(MethodCall("m", null))))
        }
    }
}
