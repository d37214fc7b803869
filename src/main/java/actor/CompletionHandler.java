/*
 * Registered as the job's completion listener, it runs with the job's end cause. The callback sees
 * the cause first, then the actor's channel is closed. Each message still queued goes to the
 * undelivered handler with that same cause.
 */
package actor;

import app.events.EventDispatcher;
import channels.Channel;
import jobs.CompletionListener;

// Ends the actor with its job: calls back, closes the channel and fails the messages still queued.
public class CompletionHandler implements CompletionListener {
    private final CompletionCallback callback;
    private final EventDispatcher actor;
    private final UndeliveredHandler undeliveredHandler;

    public CompletionHandler(CompletionCallback callback, EventDispatcher actor, UndeliveredHandler undeliveredHandler, int flags) {
        this.callback = callback;
        this.actor = actor;
        this.undeliveredHandler = undeliveredHandler;
    }

    @Override
    public void invoke(Throwable cause) {
        this.callback.invoke(cause);
        Channel channel = (Channel) this.actor.third;
        // Closing before draining means sends that come in later get a ClosedResult and are not
        // left in the queue.
        channel.close(cause);
        Object message;
        while ((message = channel.tryReceive()) != null) {
            this.undeliveredHandler.handle((Message) message, cause);
        }
    }
}
