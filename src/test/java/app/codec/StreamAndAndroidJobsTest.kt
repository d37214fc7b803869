/*
 * Checks MediaUtils helpers for reactive streams, Kotlin function types, coded preconditions and
 * Android APIs under Robolectric: subscribing a Callable source through a mapper, arity checks,
 * condition errors, the cached watch-or-China check, async handlers, picker limits, error
 * descriptions and plugin registration. One recording subscriber gathers every signal from the
 * callable test into events, so the order of those calls fixes the expected list.
 */
package app.codec

import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import failures.CodedException
import io.flutter.embedding.engine.FlutterEngine
import java.util.concurrent.Callable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLog
import picker.PickerOptions
import reactive.EmptySubscription
import reactive.ScalarSubscription
import transform.Mapper

@RunWith(RobolectricTestRunner::class)
class StreamAndAndroidJobsTest {
    private val events = ArrayList<Any?>()
    /**
     * Records each signal into events in arrival order: the subscription, items, error messages
     * and a done marker.
     */
    private val subscriber = object : Subscriber<Any?> {
        override fun onSubscribe(s: Subscription) { events += s }
        override fun onNext(t: Any?) { events += t }
        override fun onError(t: Throwable) { events += t.message }
        override fun onComplete() { events += "done" }
    }
    private val plain = Publisher<Any?> { it.onNext("plain") }

    /**
     * The object is both a Publisher and a Callable, and its subscribe does nothing, so any value
     * it yields must come from call.
     */
    private fun just(v: Any?) = object : Publisher<Any?>, Callable<Any?> {
        override fun call() = v
        override fun subscribe(s: Subscriber<in Any?>) {}
    }

    private fun subscribe(source: Publisher<Any?>, m: Mapper) = MediaUtils.subscribeCallable(source, subscriber, m)

    @Test
    fun subscribesCallables() {
        // Only the Callable sources return true. The 5 goes to the mapper, whose just(10) is
        // wrapped in a ScalarSubscription. A null call completes at once without running the
        // mapper. The error, the null Publisher and plain take the error, error and
        // direct-subscribe paths in turn.
        assertEquals(
            listOf(true, true, true, true, true, false),
            listOf(subscribe(just(5)) { just(it as Int * 2) }, subscribe(just(null)) { fail() }, subscribe(just(5)) { error("boom") },
                subscribe(just(5)) { null }, subscribe(just(5)) { plain }, subscribe(plain) { fail() })
        )
        (events[0] as ScalarSubscription).run { request(1); request(1) }
        val empty = EmptySubscription.INSTANCE
        // The 10 and done arrive only after the first request(1), and the second request adds
        // nothing.
        assertEquals(listOf(empty, "done", empty, "boom", empty, "The mapper returned a null Publisher", "plain", 10, "done"), events.drop(1))
    }

    @Test
    fun checksFunctionTypes() {
        val f = { x: Any? -> x }
        // The check is true only for a function that takes exactly that many arguments.
        assertEquals(listOf(true, false, false), listOf(1 to f, 2 to f, 1 to "x").map { MediaUtils.isFunctionOfArity(it.first, it.second) })
        assertEquals(
            "java.lang.String cannot be cast to kotlin.jvm.functions.Function1",
            assertThrows(ClassCastException::class.java) { MediaUtils.checkFunctionArity(1, "x") }.message
        )
        MediaUtils.checkFunctionArity(1, null)
        assertEquals(Integer::class.java, MediaUtils.javaObjectType(Int::class))
        assertEquals(String::class.java, MediaUtils.javaObjectType(String::class))
    }

    @Test
    fun checksConditions() {
        val e = assertThrows(CodedException::class.java) { MediaUtils.checkCondition("x", "bad %s", false) }
        // The message fills the %s template with the argument, and the error code is 7.
        assertEquals("bad x" to 7, e.message to e.code)
        MediaUtils.checkCondition("x", "bad %s", true)
        assertEquals("Cannot return null from a non-@Nullable component method",
            assertThrows(NullPointerException::class.java) { MediaUtils.checkComponentReturn(null) }.message)
        assertEquals("Cannot return null from a non-@Nullable @Provides method",
            assertThrows(NullPointerException::class.java) { MediaUtils.checkProvidesReturn(null) }.message)
    }

    /**
     * Both caches are cleared so that each call reads the package manager again instead of an
     * answer stored earlier.
     */
    private fun topMenu(china: Boolean): Boolean {
        MediaUtils.watchFeatureCache = null
        MediaUtils.chinaFeatureCache = null
        val app = RuntimeEnvironment.getApplication()
        Shadows.shadowOf(app.packageManager).setSystemFeature("cn.google", china)
        return MediaUtils.isWatchOrChinaDevice(app)
    }

    @Test
    fun changesTopMenu() = assertEquals(listOf(true, false), listOf(topMenu(true), topMenu(false)))

    @Test
    fun createsAsyncHandler() {
        val message = Message.obtain()
        MediaUtils.createHandler(Looper.getMainLooper()).sendMessage(message)
        // Messages sent through this handler are asynchronous, so looper sync barriers do not hold
        // them back.
        assertTrue(message.isAsynchronous)
    }

    @Test
    fun limitsPicks() {
        val max = MediaStore.getPickImagesMaxLimit()
        // A request of 5 stays as it is, while no request, or one above the system limit, gives
        // the MediaStore maximum.
        assertEquals(listOf(5, max, max), listOf(5L, null, 500L).map { MediaUtils.getPickLimit(PickerOptions(it)) })
    }

    @Test
    fun describesErrors() {
        val e = IllegalStateException("boom")
        assertEquals(
            listOf("IllegalStateException", "java.lang.IllegalStateException: boom", "Cause: null, Stacktrace: " + Log.getStackTraceString(e)),
            MediaUtils.describeError(e)
        )
    }

    @Test
    fun registersPlugins() {
        MediaUtils.registerGeneratedPlugins(FlutterEngine())
        assertTrue(ShadowLog.getLogsForTag("GeneratedPluginsRegister").isEmpty())
    }
}
