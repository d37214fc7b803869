/*
 * Checks EventDispatcher as a token writer and as a permission checker. The first test stores a
 * token through FirebaseInstanceId's shared TokenStore and reads the JSON entry back. The second
 * shows that each checker keeps the permission answers it first read, even after the grants
 * change.
 */
package app.events

import com.google.firebase.iid.FirebaseInstanceId
import instanceid.InstanceIdToken
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import store.TokenStore

@RunWith(RobolectricTestRunner::class)
class TokenStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val net = "android.permission.ACCESS_NETWORK_STATE"
    private val wake = "android.permission.WAKE_LOCK"

    private fun answers(d: EventDispatcher) = listOf(d.hasNetworkStatePermission(app), d.hasWakeLockPermission(app))

    @Test
    fun storesToken() {
        val before = System.currentTimeMillis()
        // The then call writes the token under the key for id, sender and scope, together with the
        // app version and the time, and resolves the task with it.
        val task = EventDispatcher(FirebaseInstanceId(app, "iid-1", "42"), "sender", "FCM", null, 0).then("tok")
        assertEquals("tok", (task.result as InstanceIdToken).token)
        val key = TokenStore.createTokenKey("iid-1", "sender", "FCM")
        val entry = JSONObject(FirebaseInstanceId.j.preferences.getString(key, null)!!)
        assertEquals("tok", entry.getString("token"))
        assertEquals("42", entry.getString("appVersion"))
        // The timestamp must lie between the clock readings taken before and after the write.
        assertTrue(entry.getLong("timestamp") in before..System.currentTimeMillis())
    }

    @Test
    fun checksPermissionsOnce() {
        val shared = EventDispatcher.getInstance()
        assertSame(shared, EventDispatcher.getInstance())
        assertEquals(0, shared.kind)
        val shadow = Shadows.shadowOf(app)
        shadow.grantPermissions(net)
        val first = EventDispatcher(0)
        assertEquals(listOf(true, false), answers(first))
        shadow.denyPermissions(net)
        shadow.grantPermissions(wake)
        val second = EventDispatcher(0)
        assertEquals(listOf(false, true), answers(second))
        // The checker named first still gives its earlier answers after the grants change.
        assertEquals(listOf(true, false), answers(first))
    }
}
