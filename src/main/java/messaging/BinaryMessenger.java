/*
 * Byte-buffer messaging by channel name: send reaches the handler registered for that name, which
 * answers through its BinaryReply. The TaskQueue overload runs the handler on the queue's
 * executor.
 */
package messaging;

import dart.TaskQueue;
import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply reply);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
