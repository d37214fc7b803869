/*
 * Alias for a set of any element type, Set<*>.
 */
package collect

typealias BaseSet = Set<*>
