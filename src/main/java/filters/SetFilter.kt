/*
 * A functional interface that is just a Condition, so a lambda can implement it.
 */
package filters

import predicates.Condition

fun interface SetFilter : Condition
