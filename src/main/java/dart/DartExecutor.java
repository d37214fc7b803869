/*
 * Sends each message on a named channel straight to the handler registered here for that name.
 * When no handler is registered, the reply is answered with null. Handlers live in one map keyed
 * by name; registering replaces the old handler and null removes it. The TaskQueue overload runs
 * the handler on the queue's executor.
 */
package dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import messaging.BinaryMessenger;

// No Dart isolate runs here: both ends of a channel live in this process.
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        if (message != null) {
            // Rewinding lets the handler read from the start even if the sender moved the
            // position.
            message.rewind();
        }
        // Handlers get a no-op reply when the sender gave none, so they can reply without a null
        // check.
        handler.onMessage(message, reply != null ? reply : r -> { });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        setMessageHandler(channel, handler == null ? null
                : (message, reply) -> taskQueue.executor.execute(() -> handler.onMessage(message, reply)));
    }
}
