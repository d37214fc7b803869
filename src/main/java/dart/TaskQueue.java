package dart;

import java.util.concurrent.Executor;

// The executor a channel's handler runs through.
public class TaskQueue {
    final Executor executor;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }
}
