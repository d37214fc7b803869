/*
 * Adapts a typed MessageHandler to BinaryMessenger's byte-buffer handler, for example for
 * DartExecutor.setMessageHandler.
 */
package handlers;

import app.events.EventDispatcher;
import java.nio.ByteBuffer;
import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MessageHandler;

// Decodes with the channel's codec (third), calls the handler and encodes its reply back.
public class IncomingMessageHandler implements BinaryMessenger.BinaryMessageHandler {
    private final EventDispatcher channel;
    private final MessageHandler handler;

    public IncomingMessageHandler(EventDispatcher channel, MessageHandler handler) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        // The codec is read for each message, so a codec swapped in the channel later is used from
        // then on.
        MessageCodec codec = (MessageCodec) channel.third;
        // With MessageCodecs, a null reply is sent as a null buffer.
        handler.onMessage(codec.decodeMessage(message), r -> reply.reply(codec.encodeMessage(r)));
    }
}
