package collect

import java.util.AbstractSet
import predicates.Condition

// Read-only view of the source elements for which the condition holds.
open class FilteredSet(val source: Set<*>, val condition: Condition) : AbstractSet<Any?>() {
    override val size: Int
        get() = source.count { condition.apply(it) }

    override fun contains(element: Any?): Boolean = source.contains(element) && condition.apply(element)

    override fun iterator(): MutableIterator<Any?> =
        ReadOnlyIterator(source.asSequence().filter { condition.apply(it) }.iterator())
}
