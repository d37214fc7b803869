package async;

/**
 * Maps a successful result to the next Task to continue with.
 */
public interface SuccessContinuation {
    Task then(Object result);
}
