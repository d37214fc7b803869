package app.codec

import collect.FilteredSortedSet
import future.FutureBase
import future.WaitNode
import java.net.URI
import java.util.LinkedList
import java.util.RandomAccess
import java.util.SortedSet
import java.util.TreeSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import platform.UriOptions
import predicates.AllConditions

class CollectionJobsTest {
    /**
     * Each element is cast to Int before the test runs, so this helper suits only sets of Int.
     */
    private fun filter(set: Set<*>, test: (Int) -> Boolean) = MediaUtils.filterSet(set) { test(it as Int) }

    @Test
    fun unionIsALiveView() {
        val second = mutableSetOf(2, 3)
        val union = MediaUtils.union(mutableSetOf(1, 2), second)
        // The size is three, not four, because the 2 that both sets hold counts once, and
        // iteration lists the first set before the second set's extra 3.
        assertEquals(3, union.size)
        assertTrue(3 in union)
        assertEquals(listOf(1, 2, 3), union.toList())
        // The union reads second again on each access, so the added 4 shows in iteration and size
        // without rebuilding anything.
        second += 4
        assertEquals(listOf(1, 2, 3, 4), union.toList())
        assertEquals(4, union.size)
    }

    @Test
    fun filterSetStaysSortedAndOneLevelDeep() {
        val tree = TreeSet((1..6).toList())
        val even = filter(tree) { it % 2 == 0 } as FilteredSortedSet
        assertEquals(listOf(2, 4, 6), even.toList())
        assertEquals(listOf(2, 6), listOf(even.first(), even.last()))
        // Filtering the view again does not stack views: source is still tree, and both tests sit
        // in one AllConditions, which leaves 4 and 6.
        val big = filter(even) { it > 2 } as FilteredSortedSet
        assertEquals(listOf(4, 6), big.toList())
        assertSame(tree, big.source)
        assertTrue(big.condition is AllConditions)
        // A HashSet has no order to keep, so its filtered view is not a SortedSet.
        assertFalse(filter(HashSet(tree)) { it > 2 } is SortedSet<*>)
    }

    @Test
    fun transformListKeepsRandomAccess() {
        val times10 = { list: List<Int> -> MediaUtils.transformList({ it as Int * 10 }, list) }
        val array = times10(arrayListOf(1, 2, 3))
        val linked = times10(LinkedList(listOf(1, 2, 3)))
        assertEquals(listOf(10, 20, 30), array)
        assertEquals(listOf(10, 20, 30), linked)
        // The result is RandomAccess only when the source list is.
        assertTrue(array is RandomAccess)
        assertFalse(linked is RandomAccess)
    }

    @Test
    fun buildsLists() {
        assertEquals(arrayListOf(1, 2, 3), MediaUtils.newArrayList(1, 2, 3))
        assertTrue(MediaUtils.listOfElements().isEmpty())
        val array = arrayOf<Any?>("a", "b")
        // as Java passes it (a spread copies)
        val list = MediaUtils.Companion::class.java.getMethod("listOfElements", array.javaClass)
            .invoke(MediaUtils, array) as List<*>
        // The change shows through the list, so listOfElements wraps the passed array rather than
        // copying it.
        array[0] = "c"
        assertEquals(listOf("c", "b"), list)
        assertEquals(listOf(5), MediaUtils.singletonListOf(5))
        val ids = MediaUtils.newIdentityHashSet()
        // These are two equal strings that are distinct objects, and both stay because membership
        // goes by identity.
        ids += String(charArrayOf('a'))
        ids += String(charArrayOf('a'))
        assertEquals(2, ids.size)
        assertEquals(2, MediaUtils.lastIndexIn(listOf(1, 2, 3)))
    }

    @Test
    fun setEqualsAndHash() {
        val tree = TreeSet(setOf(1, 2))
        assertTrue(MediaUtils.setEquals(tree, setOf(1, 2)))
        assertFalse(MediaUtils.setEquals(tree, listOf(1, 2)))
        assertFalse(MediaUtils.setEquals(tree, setOf(1)))
        // A null element here, or Strings on the next line, would make TreeSet lookups throw, but
        // setEquals is expected to give false instead.
        assertFalse(MediaUtils.setEquals(tree, setOf(1, null)))
        assertFalse(MediaUtils.setEquals(tree, setOf("a", "b")))
        // Null counts as 0 in the sum of element hashes, so the total is just the hash of "a".
        assertEquals("a".hashCode(), MediaUtils.setHashCode(setOf("a", null)))
    }

    @Test
    fun hashesAndChars() {
        // The high and low 32-bit halves, 1 and 1, are XORed, giving 0.
        assertEquals(0, MediaUtils.longHashCode(0x1_0000_0001L))
        assertEquals(0, MediaUtils.smearedHash(null))
        assertEquals(MediaUtils.mixHash("x".hashCode()), MediaUtils.smearedHash("x"))
        assertEquals(-1017931171, MediaUtils.mixHash(1))
        assertTrue(MediaUtils.charEqualsIgnoreCase('a', 'A', true))
        assertFalse(MediaUtils.charEqualsIgnoreCase('a', 'A', false))
        assertTrue(MediaUtils.isWhitespace('\u00A0'))
        assertTrue(MediaUtils.isWhitespace(' '))
        assertFalse(MediaUtils.isWhitespace('x'))
    }

    @Test
    fun asMultimapHoldsTheSubclass() {
        val keys = object : MediaUtils() {
            override fun create(uri: URI, options: UriOptions) = TODO()
            override fun traverseInternal(first: WaitNode, second: WaitNode) = TODO()
            override fun setNodeThread(node: WaitNode, thread: Thread) = TODO()
            override fun compareAndSetValue(future: FutureBase, expected: Any?, update: Any?) = TODO()
            override fun compareAndSetNodes(future: FutureBase, expected: WaitNode, update: WaitNode) = TODO()
            override fun traverseDescendantAndSibling() = TODO()
            override fun traverseDescendantAndChild(future: FutureBase) = TODO()
            override fun changeNodePrev(key: FutureBase) = TODO()
        }
        assertSame(keys, keys.asMultimap().keys)
    }
}
