package results

// A failed result.
class ResultFailure(val exception: Throwable)
