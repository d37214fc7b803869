package delegates;

import app.events.EventDispatcher;
import messaging.MessageHandler;
import messaging.Reply;

public class DelegatingMessageHandler implements MessageHandler {
    public DelegatingMessageHandler(int kind, EventDispatcher owner) {
    }

    // Kind 15: no accessibility handler is set (owner.third), so each message is only acknowledged.
    @Override
    public void onMessage(Object message, Reply reply) {
        reply.reply(null);
    }
}
