/*
 * Fails a message's ack with the cause, or with a CancellationException when the cause is null.
 */
package actor;

import java.util.concurrent.CancellationException;

public enum UndeliveredHandler {
    INSTANCE;

    public void handle(Message message, Throwable cause) {
        message.ack.completeExceptionally(cause != null ? cause : new CancellationException());
    }
}
