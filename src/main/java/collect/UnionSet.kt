package collect

import java.util.AbstractSet

// Read-only view of the elements of first, then those of second not in first.
class UnionSet(private val first: Set<*>, private val second: Set<*>) : AbstractSet<Any?>() {
    override val size: Int
        get() = first.size + second.count { it !in first }

    override fun contains(element: Any?): Boolean = first.contains(element) || second.contains(element)

    override fun iterator(): MutableIterator<Any?> =
        ReadOnlyIterator((first.asSequence() + second.asSequence().filter { it !in first }).iterator())
}
