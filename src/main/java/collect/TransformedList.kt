package collect

import java.util.AbstractList
import java.util.RandomAccess
import transform.Mapper

// Read-only view of a list with the function applied to each element.
open class TransformedList(private val function: Mapper, private val list: List<*>) : AbstractList<Any?>() {
    override fun get(index: Int): Any? = function.apply(list[index])

    override val size: Int
        get() = list.size
}

class RandomAccessTransformedList(function: Mapper, list: List<*>) : TransformedList(function, list), RandomAccess
