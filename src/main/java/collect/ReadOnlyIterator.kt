package collect

// Iterator of the read-only views in this package: remove is refused.
internal class ReadOnlyIterator(iterator: Iterator<Any?>) : MutableIterator<Any?>, Iterator<Any?> by iterator {
    override fun remove() = throw UnsupportedOperationException()
}
