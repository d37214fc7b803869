/*
 * Holds an optional item limit for a picker, null when none is given.
 */
package picker

class PickerOptions(val limit: Long?)
