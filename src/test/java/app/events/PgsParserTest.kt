/*
 * Checks EventDispatcher(6) as a PGS parser. Palette, object, presentation and end segments built
 * by sec become one bitmap cue, whether the data starts at an offset, comes zlib-compressed or
 * splits the object over two fragments. Incomplete or overlong input yields no cues.
 */
package app.events

import java.util.zip.Deflater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import subtitle.CuesWithTiming
import subtitle.OutputOptions
import text.Cue
import util.Consumer

@RunWith(RobolectricTestRunner::class)
class PgsParserTest {
    private val ed = EventDispatcher(6)

    /**
     * A segment is a type byte, then a big-endian 16-bit payload length, then the payload.
     */
    private fun sec(type: Int, vararg b: Int) =
        byteArrayOf(type.toByte(), (b.size shr 8).toByte(), b.size.toByte()) + ByteArray(b.size) { b[it].toByte() }

    /**
     * Entry 1 is Y 128 at full alpha (grey) and entry 2 is Y 255 (white). Index 0 is unset and
     * comes out as 0.
     */
    private val pal = sec(20, 0, 0, 1, 128, 128, 128, 255, 2, 255, 128, 128, 255)
    private val head = intArrayOf(0, 0, 12, 0, 4, 0, 2, 1, 2, 0) // 4x2: pixels 1, 2, then
    private val tail = intArrayOf(0xC0, 3, 1, 0, 3) // runs of three 1s, three 0s
    /**
     * The 0x80 flags the first fragment, and the 24-bit length 12 covers width, height and the
     * eight RLE bytes in head and tail.
     */
    private val first = sec(21, 0, 0, 0, 0x80, *head)
    private val whole = sec(21, 0, 0, 0, 0x80, *head, *tail)
    private val pres = sec(22, 7, 128, 4, 56, *IntArray(11), 1, 224, 2, 28) // 1920x1080 at 480, 540
    private val end = sec(128)
    private val set = pal + whole + pres + end

    private fun parse(b: ByteArray, off: Int = 0): CuesWithTiming {
        val out = mutableListOf<Any>()
        ed.parse(b, off, b.size - off, OutputOptions(), Consumer { out += it })
        return out.single() as CuesWithTiming
    }

    private fun desc(c: Cue) = listOf(c.position, c.line, c.size, c.bitmapHeight, List(8) { c.bitmap.getPixel(it % 4, it / 4) })

    @Test
    fun parsesDisplaySets() {
        val grey = 0xFF808080.toInt()
        val expected = listOf(0.25f, 0.5f, 4 / 1920f, 2 / 1080f, listOf(grey, -1, grey, grey, grey, 0, 0, 0))
        val timed = parse(byteArrayOf(9) + set, 1)
        // Nothing sets the timing, so both values hold the unset value, Long.MIN_VALUE + 1.
        assertEquals(listOf(-9223372036854775807L, -9223372036854775807L), listOf(timed.startTimeUs, timed.durationUs))
        assertEquals(expected, desc(timed.cues.single()))

        val padded = set + sec(1, *IntArray(300)) // outgrows the first inflate buffer
        val zlib = Deflater().run { setInput(padded); finish(); ByteArray(400).let { it.copyOf(deflate(it)) } }
        assertEquals(0x78, zlib[0].toInt())
        assertEquals(expected, desc(parse(zlib).cues.single()))
        // The object split into a 0x80 first fragment and a 0x40 last fragment gives the same
        // bitmap.
        assertEquals(expected, desc(parse(pal + first + sec(21, 0, 0, 0, 0x40, *tail) + pres + end).cues.single()))

        assertEquals(1, parse(set + whole + pres + end).cues.size) // second set has no palette
        assertEquals(emptyList<Cue>(), parse(pal + first + pres + end).cues)
        // A segment that claims 0xFFFF bytes runs past the end, so parsing stops with no cues.
        assertEquals(emptyList<Cue>(), parse(byteArrayOf(0, -1, -1) + set).cues)

        assertEquals(expected, desc(ed.parseSegment(set, 0, set.size).getCues(123_456).single()))
        assertEquals(2, ed.cueReplacementMode)
    }
}
