/*
 * An IllegalStateException subtype that only passes its message to the superclass.
 */
package async;

public class ChannelClosedException extends IllegalStateException {
    public ChannelClosedException(String message) {
        super(message);
    }
}
