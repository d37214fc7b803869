package launch;

import core.Scope;

public final class Launcher {
    // Runs the task at once on the calling thread.
    public static void launch(Scope scope, Runnable task) {
        task.run();
    }
}
