package app.codec

import mediautil.BitReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaHeaderTest {
    private fun bits(vararg bytes: Int) = BitReader(ByteArray(bytes.size) { bytes[it].toByte() })

    @Test
    fun parsesAudioSpecificConfig() {
        val config = MediaUtils.parseAudioSpecificConfig(bits(0x12, 0x10), false)
        assertEquals(44100, config.sampleRateHz)
        assertEquals(2, config.channelCount)
        assertEquals("mp4a.40.2", config.codecs)
    }
}
