package factory

import app.codec.MediaUtils
import channels.Channel
import channels.OverflowPolicy

object ChannelFactory {
    // Bit 2 of the mask means the policy was left out.
    @JvmStatic
    fun create(capacity: Int, onBufferOverflow: OverflowPolicy?, mask: Int): Channel =
        MediaUtils.createChannel(capacity, if ((mask and 2) != 0) OverflowPolicy.SUSPEND else onBufferOverflow!!)
}
