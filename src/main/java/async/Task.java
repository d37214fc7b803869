/*
 * Holds a result fixed at construction and returns it unchanged from getResult.
 */
package async;

// A completed task.
public class Task {
    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return this.result;
    }
}
