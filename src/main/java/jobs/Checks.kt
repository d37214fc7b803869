/*
 * Argument and state guards that either return the checked value or throw. saturatedCast clamps a
 * long into int range: 3000000000 becomes 2147483647 and -3000000000 becomes -2147483648.
 */
package jobs

import platform.PlatformHelper

object Checks {
    fun checkNonnegative(name: String, value: Int): Int {
        if (value < 0) throw IllegalArgumentException("$name cannot be negative but was: $value")
        return value
    }

    fun saturatedCast(value: Long): Int = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    fun <T> checkNotNull(value: T?, name: String): T = value ?: throw NullPointerException(name)

    fun checkState(value: Any?, template: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(PlatformHelper.formatMessage(template, value))
    }
}
