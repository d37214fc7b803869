/*
 * Adds SortedSet operations to the filtered view. Ordering comes from the source's comparator, and
 * first and last walk the filtered iterator. Each range view wraps the matching source range with
 * the same condition.
 */
package collect

import java.util.SortedSet
import predicates.Condition

// A FilteredSet over a sorted source, itself sorted by the source's comparator.
@Suppress("UNCHECKED_CAST")
class FilteredSortedSet(source: SortedSet<*>, condition: Condition) : FilteredSet(source, condition), SortedSet<Any?> {
    private val sorted = source as SortedSet<Any?>

    override fun comparator(): Comparator<in Any?>? = sorted.comparator()

    /**
     * Throws NoSuchElementException when no element passes the condition.
     */
    override fun first(): Any? = iterator().next()

    /**
     * Walks the whole filtered sequence, so its cost grows with the source size.
     */
    override fun last(): Any? = iterator().asSequence().last()

    override fun subSet(fromElement: Any?, toElement: Any?): SortedSet<Any?> =
        FilteredSortedSet(sorted.subSet(fromElement, toElement), condition)

    override fun headSet(toElement: Any?): SortedSet<Any?> = FilteredSortedSet(sorted.headSet(toElement), condition)

    override fun tailSet(fromElement: Any?): SortedSet<Any?> = FilteredSortedSet(sorted.tailSet(fromElement), condition)
}
