/*
 * Short names for a Publisher and a Subscriber of nullable values.
 */
package streams

typealias StreamPublisher = org.reactivestreams.Publisher<Any?>

typealias StreamSubscriber = org.reactivestreams.Subscriber<Any?>
