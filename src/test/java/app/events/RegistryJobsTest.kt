/*
 * Checks EventDispatcher constructors that build registries and lookup structures. They register
 * listeners per key, snapshot a list and find entries, create a balancer from a named policy,
 * index emoji metadata into chars and a trie, and start per-track flag arrays. Results are read
 * through the fields first, second, third and fourth, so the tests depend on what each constructor
 * puts in each field.
 */
package app.events

import android.graphics.Typeface
import balancer.BalancerHelper
import balancer.PolicySelection
import core.PolicyProvider
import emoji.MetadataList
import entries.EntryRecord
import entries.EntryValue
import glyphs.TrieNode
import listeners.Listener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.TrackGroupArray
import registry.ProviderRegistry
import tracking.ListenerRegistry

@RunWith(RobolectricTestRunner::class)
class RegistryJobsTest {
    @Test
    fun registersListenersOncePerKey() {
        val registry = ListenerRegistry()
        val a = object : Listener {}
        val b = object : Listener {}
        // A listener registered twice under k is kept once, so k holds a and b, while the empty
        // key and the null listener add nothing.
        fun register(key: String, listener: Listener?) = EventDispatcher(null, key, listener, registry, 0).register()
        register("k", a)
        register("k", a)
        register("k", b)
        register("", a)
        register("n", null)
        assertEquals(mapOf("k" to setOf(a, b)), registry.listenersByKey)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun snapshotsAndFindsEntries() {
        val store = EventDispatcher(4)
        assertEquals(listOf<Any>(), store.snapshot)
        val list = store.first as ArrayList<Any>
        list += "a"
        val snapshot = store.snapshot
        list += "b"
        // The snapshot is a copy, so b, added to the live list later, is not in it.
        assertEquals(listOf("a"), snapshot)
        val value = EntryValue()
        (store.second as HashMap<String, EntryRecord>)["k"] = EntryRecord(value)
        // findEntry unwraps the stored EntryRecord to its value, and a missing key gives null.
        assertSame(value, store.findEntry("k"))
        assertNull(store.findEntry("x"))
    }

    @Test
    fun createsBalancerFromRegisteredPolicy() {
        val helper = BalancerHelper()
        val provider = object : PolicyProvider() {
            override fun getPolicyName() = "round_robin"
            override fun createBalancer(helper: BalancerHelper) = listOf("balancer", helper)
        }
        val registry = ProviderRegistry().apply { register(provider) }
        val balancer = EventDispatcher(PolicySelection(registry, "round_robin"), helper)
        // The policy is looked up by name; third holds the provider, and second holds the balancer
        // it built with helper.
        assertSame(provider, balancer.third)
        assertEquals(listOf("balancer", helper), balancer.second)
        val e = assertThrows(IllegalStateException::class.java) { EventDispatcher(PolicySelection(registry, "x"), helper) }
        assertTrue(e.message!!.startsWith("Could not find policy 'x'. Make sure "))
    }

    @Test
    fun indexesEmojiMetadata() {
        val man = 0x1F468
        val family = intArrayOf(man, 0x200D, 0x1F469)
        val index = EventDispatcher(Typeface.DEFAULT, MetadataList(intArrayOf(0x41, 0x1F600), arrayOf(intArrayOf(man), family)))
        // Each entry takes two chars: 0x41 as A followed by a zero char, and 0x1F600 as its
        // surrogate pair.
        assertArrayEquals(charArrayOf('A', '\u0000') + Character.toChars(0x1F600), index.second as CharArray)
        val trie = index.third as TrieNode
        // Sequence i leads through the trie to entry i, so man alone ends at 0x41, and man,
        // joiner, woman ends at 0x1F600.
        assertEquals(0x41, trie[man].data.id)
        assertEquals(0x1F600, trie[man][0x200D][0x1F469].data.id)
        val e = assertThrows(IllegalArgumentException::class.java) {
            EventDispatcher(Typeface.DEFAULT, MetadataList(intArrayOf(1), arrayOf(intArrayOf())))
        }
        assertEquals("invalid metadata codepoint length", e.message)
    }

    @Test
    fun startsTrackStateAllFalse() {
        val state = EventDispatcher(TrackGroupArray(Any(), Any(), Any()), BooleanArray(2))
        // Both arrays take the group count, 3, rather than the passed array's length of 2, and
        // they are separate arrays.
        assertArrayEquals(BooleanArray(3), state.third as BooleanArray)
        assertArrayEquals(BooleanArray(3), state.fourth as BooleanArray)
        assertNotSame(state.third, state.fourth)
    }
}
