package predicates

fun interface Condition {
    fun apply(value: Any?): Boolean
}

// Holds when all the conditions hold.
class AllConditions(val conditions: List<Condition>) : Condition {
    override fun apply(value: Any?): Boolean = conditions.all { it.apply(value) }
}
