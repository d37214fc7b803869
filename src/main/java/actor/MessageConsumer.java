/*
 * Receives each actor message that ConsumeTask takes from the channel.
 */
package actor;

public interface MessageConsumer {
    void consume(Message message);
}
