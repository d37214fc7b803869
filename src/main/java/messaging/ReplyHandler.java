package messaging;

import app.events.EventDispatcher;
import java.nio.ByteBuffer;

// Decodes a binary reply with the channel's codec (third) and hands it to the Reply.
public class ReplyHandler implements BinaryMessenger.BinaryReply {
    private final EventDispatcher channel;
    private final Reply reply;

    public ReplyHandler(EventDispatcher channel, Reply reply) {
        this.channel = channel;
        this.reply = reply;
    }

    @Override
    public void reply(ByteBuffer reply) {
        this.reply.reply(((MessageCodec) channel.third).decodeMessage(reply));
    }
}
