/*
 * Checks the AAC AudioSpecificConfig reader and writer, the explicit sampling-frequency reader,
 * the AVC and HEVC codec-string builders and whole-stream reading, each through MediaUtils with
 * bits fed from byte literals.
 */
package app.codec

import java.io.ByteArrayInputStream
import mediautil.BitReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import parsing.ParseException

@RunWith(RobolectricTestRunner::class)
class MediaHeaderTest {
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    private fun bits(vararg b: Int) = BitReader(bytes(*b))

    private fun aac(force: Boolean, vararg b: Int) =
        MediaUtils.parseAudioSpecificConfig(bits(*b), force).run { "$sampleRateHz $channelCount $codecs" }

    @Test
    fun parsesAudioSpecificConfig() {
        // The bits 00010 0100 0010 give object type 2, rate index 4 (44100 Hz) and channel
        // configuration 2.
        assertEquals("44100 2 mp4a.40.2", aac(false, 0x12, 0x10))
        assertEquals("44100 2 mp4a.40.2", aac(true, 0x12, 0x10))
        // Type 5 adds an extension rate index of 3, so the reported rate is 48000 while the codec
        // string keeps type 5.
        assertEquals("48000 2 mp4a.40.5", aac(false, 0x2B, 0x11, 0x88))
        // Type 31 escapes to six more bits, 001010, so the type is 32 + 10 = 42.
        assertEquals("44100 2 mp4a.40.42", aac(false, 0xF9, 0x48, 0x40))
        val e = assertThrows(ParseException::class.java) { aac(true, 0x42, 0x10) }
        assertEquals("Unsupported audio object type: 8", e.message)
        // Rate index 13 is rejected here, and channel configuration 8 is rejected on the next
        // line.
        assertThrows(ParseException::class.java) { aac(false, 0x16, 0x90) }
        assertThrows(ParseException::class.java) { aac(false, 0x12, 0x40) }
        assertThrows(UnsupportedOperationException::class.java) { aac(true, 0x12, 0x00) }
    }

    @Test
    fun readsExplicitSamplingFrequency() {
        // Rate index 15 means the rate follows as 24 bits, giving 0x012345.
        assertEquals(0x012345, MediaUtils.readSamplingFrequency(bits(0xF0, 0x12, 0x34, 0x50)))
    }

    @Test
    fun buildsAudioSpecificConfig() {
        assertArrayEquals(bytes(0x12, 0x10), MediaUtils.buildAudioSpecificConfig(44100, 2))
        assertArrayEquals(bytes(0x11, 0xF0), MediaUtils.buildAudioSpecificConfig(48000, 8))
        val e = assertThrows(IllegalArgumentException::class.java) { MediaUtils.buildAudioSpecificConfig(44000, 2) }
        assertEquals("Invalid sample rate or number of channels: 44000, 2", e.message)
    }

    @Test
    fun buildsCodecStrings() {
        // Profile 100 and level 40 are each written as two hex digits, 64 and 28.
        assertEquals("avc1.640028", MediaUtils.buildAvcCodecString(100, 0, 40))
        assertEquals("hvc1.1.6.L93.90", MediaUtils.buildHevcCodecString(0, false, 1, 6, intArrayOf(0x90, 0, 0, 0, 0, 0), 93))
        assertEquals("hvc1.A2.4.H120.B0", MediaUtils.buildHevcCodecString(1, true, 2, 4, intArrayOf(0xB0, 0, 0, 0, 0, 0), 120))
    }

    @Test
    fun readsAllBytes() {
        val data = ByteArray(10_000) { (it % 251).toByte() }
        assertArrayEquals(data, MediaUtils.readAllBytes(ByteArrayInputStream(data)))
        assertEquals(0, MediaUtils.readAllBytes(ByteArrayInputStream(ByteArray(0))).size)
    }
}
