package actor;

public interface CompletionCallback {
    // cause is null on a normal end.
    void invoke(Throwable cause);
}
