/*
 * Accepts the answer to one incoming message; MethodChannel may pass null here.
 */
package messaging;

public interface Reply {
    void reply(Object reply);
}
