/*
 * Empty class with no state or behavior.
 */
package runtime

class UriTarget
