/*
 * Shorter name for a Triple of three nullable values of any type.
 */
package shared

typealias ValueTriple = Triple<Any?, Any?, Any?>
