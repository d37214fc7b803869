/*
 * Shorter name for a Publisher of nullable values of any type.
 */
package sources

typealias Upstream = org.reactivestreams.Publisher<Any?>
