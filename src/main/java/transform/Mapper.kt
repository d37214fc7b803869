/*
 * Function from one nullable value to another.
 */
package transform

fun interface Mapper {
    fun apply(value: Any?): Any?
}
