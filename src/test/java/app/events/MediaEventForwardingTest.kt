/*
 * Checks EventDispatcher constructors that forward a child source's load and DRM events to the
 * parent's dispatchers, for two composite-source variants and a source list. The proxy rec
 * implements all four listener types. It logs each call as its name, any Int third argument, the
 * window index and the period id, and it keeps every MediaLoadData it sees. The fire helpers send
 * each event through child dispatchers whose only listener is ed, so the log shows what the parent
 * received after mapping.
 */
package app.events

import drm.DrmEventDispatcher
import drm.DrmEventListener
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.SourceHolder
import player.SourceList
import source.CompositeSource
import source.MediaLoadData
import source.MediaPeriodId
import source.SourceEventDispatcher
import source.SourceEventListener
import playback.MediaPeriodId as PId
import playback.SourceEventDispatcher as PSource
import playback.SourceEventListener as PListener
import playbackdrm.DrmEventDispatcher as PDrm
import playbackdrm.DrmEventListener as PDrmListener

private interface Rec : SourceEventListener, DrmEventListener, PListener, PDrmListener

@RunWith(RobolectricTestRunner::class)
class MediaEventForwardingTest {
    private val log = mutableListOf<String>()
    private val data = mutableListOf<MediaLoadData>()
    private val rec = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Rec::class.java)) { _, m, a ->
        val id = a[1].let { if (it is PId) "${it.periodUid}/${it.windowSequenceNumber}" else (it as MediaPeriodId?)?.periodUid }
        // An Int third argument, the session state in sessionAcquired, is appended to the name, as
        // in SessionAcquired3.
        log += "${m.name}${a.getOrNull(2) as? Int ?: ""} ${a[0]} $id"
        data += a.filterIsInstance<MediaLoadData>()
        null
    } as Rec
    /**
     * Media times 10 and 20 are the last two arguments, and the shift check reads them back.
     */
    private val d = MediaLoadData(1, 2, null, 0, null, 10, 20)
    private val e = IOException()
    private val load = "LoadStarted LoadCompleted LoadCanceled LoadError UpstreamDiscarded DownstreamFormatChanged "
    private val drm = "SessionManagerError KeysRemoved KeysRestored SessionReleased KeysLoaded SessionAcquired3"

    private fun expect(events: String, w: Int, u: String) = (load + events).split(" ").map { "on$it $w $u" }

    /**
     * Child dispatchers fire every load event and then the DRM events in this dispatcher's own
     * order. The load dispatcher is returned so a test can fire more events.
     */
    private fun fire(ed: EventDispatcher, w: Int, id: MediaPeriodId) = SourceEventDispatcher(CopyOnWriteArrayList(listOf(ed)), w, id).apply {
        loadStarted(null, d); loadCompleted(null, d); loadCanceled(null, d); loadError(null, d, e, false); upstreamDiscarded(d); downstreamFormatChanged(d)
        DrmEventDispatcher(CopyOnWriteArrayList(listOf(ed)), w, id).run { keysRestored(); sessionAcquired(3); sessionManagerError(e); sessionReleased(); keysRemoved(); keysLoaded() }
    }

    private fun fire(ed: EventDispatcher, w: Int, id: PId) = PSource(CopyOnWriteArrayList(listOf(ed)), w, id, 0).apply {
        loadStarted(null, d); loadCompleted(null, d); loadCanceled(null, d); loadError(null, d, e, false); upstreamDiscarded(d); downstreamFormatChanged(d)
        PDrm(CopyOnWriteArrayList(listOf(ed)), w, id).run { sessionManagerError(e); keysRemoved(); keysRestored(); sessionReleased(); keysLoaded(); sessionAcquired(3) }
    }

    @Test
    fun compositeSourceForwardsMappedChildEvents() {
        val src = object : CompositeSource() {
            var shift = 0L
            override fun mapPeriodId(c: Any?, id: MediaPeriodId) = if (id.periodUid == "x") null else MediaPeriodId("$c:${id.periodUid}")
            override fun mapWindowIndex(w: Int, c: Any?) = w + 2
            override fun mapMediaTime(c: Any?, t: Long) = t + shift
        }
        src.eventDispatcher.listenerAndHandlers += rec
        src.drmEventDispatcher.listenerAndHandlers += rec
        val ed = EventDispatcher(src, "c")
        // Period uid x maps to null, so none of these events reach the log.
        fire(ed, 1, MediaPeriodId("x"))
        val child = fire(ed, 1, MediaPeriodId("p"))
        // Window 1 maps to 1 + 2 = 3, and uid p maps to c:p.
        assertEquals(expect("KeysRestored SessionAcquired3 SessionManagerError SessionReleased KeysRemoved KeysLoaded", 3, "c:p"), log)
        assertEquals(List(6) { d }, data)
        val dispatchers = listOf(ed.second, ed.third)
        src.shift = 100
        child.loadStarted(null, d)
        assertEquals(dispatchers, listOf(ed.second, ed.third))
        // The shift set after the first events still applies, turning 10 and 20 into 110 and 120,
        // while the dispatchers read from ed stay equal.
        assertEquals(listOf(110L, 120L), data.last().run { listOf(mediaStartTimeMs, mediaEndTimeMs) })
    }

    @Test
    fun sourceListForwardsHolderPeriods() {
        val list = SourceList()
        list.eventDispatcher.listenerAndHandlers += rec
        list.drmEventDispatcher.listenerAndHandlers += rec
        val holder = SourceHolder("h").apply { mediaPeriodIds += PId("q", 7); firstWindowIndex = 3 }
        val ed = EventDispatcher(list, holder)
        // Sequence 8 is not among the holder's periods, so its events are dropped. Sequence 7
        // matches even though the holder's uid is q.
        fire(ed, 1, PId("p", 8))
        fire(ed, 1, PId("p", 7))
        // The window is 1 + 3 = 4, and the uid pairs holder h with child p.
        assertEquals(expect(drm, 4, "Pair{h p}/7"), log)
        assertEquals(List(6) { d }, data)
    }

    @Test
    fun playbackCompositeSourceForwardsMappedChildEvents() {
        val src = object : playback.CompositeSource() {
            override fun mapPeriodId(c: Any?, id: PId) = if (id.periodUid == "x") null else id.copyWithPeriodUid("$c:${id.periodUid}")
        }
        src.eventDispatcher.listenerAndHandlers += rec
        src.drmEventDispatcher.listenerAndHandlers += rec
        val ed = EventDispatcher(src, "c")
        fire(ed, 1, PId("x", 5))
        val child = fire(ed, 1, PId("p", 5))
        val dispatchers = listOf(ed.second, ed.third)
        child.loadStarted(null, d)
        assertEquals(dispatchers, listOf(ed.second, ed.third))
        // There is no window override, so index 1 stays, and copyWithPeriodUid keeps sequence 5.
        assertEquals(expect(drm, 1, "c:p/5") + "onLoadStarted 1 c:p/5", log)
        assertEquals(List(7) { d }, data)
    }
}
