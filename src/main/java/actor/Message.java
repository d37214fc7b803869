package actor;

import java.util.concurrent.CompletableFuture;

// A message to the actor; whoever consumes it completes ack.
public class Message {
    public final Object value;
    public final CompletableFuture<Object> ack = new CompletableFuture<>();

    public Message(Object value) {
        this.value = value;
    }
}
