package actor;

import app.events.EventDispatcher;
import channels.Channel;
import java.util.concurrent.atomic.AtomicInteger;

// Gives the queued messages to the actor's consumer while its pending count stays above 0.
public class ConsumeTask implements Runnable {
    private final EventDispatcher actor;

    public ConsumeTask(EventDispatcher actor, Object continuation) {
        this.actor = actor;
    }

    @Override
    public void run() {
        do {
            Message message = (Message) ((Channel) this.actor.third).tryReceive();
            if (message == null) {
                return;
            }
            ((MessageConsumer) this.actor.second).consume(message);
        } while (((AtomicInteger) this.actor.fourth).decrementAndGet() != 0);
    }
}
