/*
 * Callback shape that receives one incoming message together with the Reply used to answer it.
 */
package messaging;

public interface MessageHandler {
    void onMessage(Object message, Reply reply);
}
