package jobs

// A task state that ended in failure.
class FailedState(val cause: Throwable)
