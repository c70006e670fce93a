/*
 * Runs SyncManager against Firestore documents under groups, then the group id, then devices,
 * checking how device snapshots reach g.others, the saved others setting and per-device history
 * files. Each test builds its Graph before calling syncOn; writes go through the Firestore SDK,
 * and waitFor idles the main looper until a condition holds. Joining uses a second Graph on
 * OtherPhone with its own storage.
 */
package com.solnora.juice.sync

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Looper
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.solnora.juice.Graph
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.core.DeviceDoc
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.Pairing
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** A second phone in this process: its own settings and database. */
    private class OtherPhone(base: Context) : ContextWrapper(base) {
        // Returning itself keeps anything that asks for the application context on the b- prefixed
        // storage.
        override fun getApplicationContext(): Context = this
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
            super.getSharedPreferences("b-$name", mode)
        override fun getDatabasePath(name: String): File = super.getDatabasePath("b-$name")
    }

    private val now = System.currentTimeMillis()
    /**
     * Both snapshots carry the test's start time; tablet is written to Firestore, while watch goes
     * only into the local others list.
     */
    private val tablet = DeviceSnapshot("tablet-2", "Tab", kind = DeviceSnapshot.KIND_TABLET, pct = 41, charging = false, updated = now)
    private val watch = DeviceSnapshot("watch-1", "Watch", kind = DeviceSnapshot.KIND_WATCH, pct = 77, charging = false, updated = now)

    @Before
    fun setUp() = battery(app, 55, 0)

    /** Graphs are built under Robolectric's fingerprint (the watch bridge stays off); sync then
     *  sees another one, since it stays off under Robolectric. */
    private fun syncOn() = ShadowBuild.setFingerprint("juice/test")

    private fun devices(gid: String): CollectionReference =
        FirebaseFirestore.getInstance().collection("groups").document(gid).collection("devices")

    private fun exists(c: CollectionReference, id: String) = c.document(id).get().result.exists()

    /**
     * Up to 500 tries, each idling the main looper, then 10 ms of sleep; returns the first
     * non-null value, so callers turn a condition into one with true.takeIf.
     */
    private fun <T : Any> waitFor(what: String, get: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun anotherDeviceInTheGroupEndsInOthersSavedWithItsHistory() = runBlocking {
        val g = Graph(app)
        syncOn()
        val gid = g.sync.groupId()
        g.sync.listen()
        g.recorder.tick(true)
        val self = g.settings.value.deviceId
        waitFor("this phone's document") { true.takeIf { exists(devices(gid), self) } }

        devices(gid).document(tablet.id).set(DeviceDoc.toMap(tablet)).await()
        // The listener, with no manual refresh, brings the tablet into others.
        val others = waitFor("the tablet") { g.others.value.takeIf { l -> l.any { it.id == tablet.id } } }
        assertEquals(listOf(tablet.id), others.map { it.id })
        assertEquals(41, others[0].pct)
        assertTrue(g.settings.getString("others")!!.contains(tablet.id))
        assertTrue(File(app.filesDir, "devhist/${tablet.id}.txt").exists())

        // The listener follows changes until the last reason is dropped.
        devices(gid).document(tablet.id).set(DeviceDoc.toMap(tablet.copy(pct = 39, updated = now + 60_000))).await()
        waitFor("the tablet's new level") { true.takeIf { g.others.value.single().pct == 39 } }
        // Once listening stops, the deletion below goes unseen and the tablet stays in others.
        g.sync.stopListening()
        devices(gid).document(tablet.id).delete().await()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(tablet.id), g.others.value.map { it.id })
    }

    @Test
    fun refreshRemoveAndLeaveKeepOnlyTheWatches() = runBlocking<Unit> {
        val g = Graph(app)
        syncOn()
        val gid = g.sync.groupId()
        val phone = tablet.copy(id = "phone-3", kind = DeviceSnapshot.KIND_PHONE)
        devices(gid).document(tablet.id).set(DeviceDoc.toMap(tablet)).await()
        devices(gid).document(phone.id).set(DeviceDoc.toMap(phone)).await()
        // The watch exists only locally; refreshOnce must keep it while adding the group's tablet
        // and phone.
        g.others.value = listOf(watch)

        g.sync.refreshOnce()
        assertEquals(setOf(tablet.id, phone.id, watch.id), g.others.value.map { it.id }.toSet())

        g.sync.remove(phone.id)
        assertFalse(exists(devices(gid), phone.id))
        assertEquals(setOf(tablet.id, watch.id), g.others.value.map { it.id }.toSet())

        g.recorder.tick(true)
        val self = g.settings.value.deviceId
        waitFor("this phone's document") { true.takeIf { exists(devices(gid), self) } }
        // leave moves to a fresh valid group id: this phone leaves the old group, the tablet stays
        // there, and only the watch is kept, written with this phone into the new group.
        g.sync.leave()
        val fresh = g.settings.value.groupId!!
        assertNotEquals(gid, fresh)
        assertTrue(Pairing.isValidGroupId(fresh))
        assertFalse(exists(devices(gid), self))
        assertTrue(exists(devices(gid), tablet.id))
        assertEquals(listOf(watch.id), g.others.value.map { it.id })
        waitFor("the watch in the new group") { true.takeIf { exists(devices(fresh), watch.id) } }
        waitFor<Boolean>("this phone in the new group") { true.takeIf { exists(devices(fresh), self) } }
    }

    @Test
    fun typedCodeJoinsTheOfferedGroupOnce() = runBlocking {
        val host = Graph(app)
        val joiner = Graph(OtherPhone(app))
        syncOn()
        val oldGid = joiner.sync.groupId()
        // The joiner first writes itself into its old group, so the join can be seen to remove it
        // from there.
        joiner.recorder.tick(true)
        val joinerId = joiner.settings.value.deviceId
        waitFor("the joiner's document") { true.takeIf { exists(devices(oldGid), joinerId) } }
        val gid = host.sync.groupId()
        host.sync.listen()

        val offer = host.sync.createOffer()
        // The offer ends at least 590 s and at most OFFER_TTL_MS from now.
        assertTrue(offer.expiresAt - System.currentTimeMillis() in 590_000L..Pairing.OFFER_TTL_MS)
        // Typed the way a person reads it off the other screen.
        val typed = Pairing.display(offer.code).lowercase()
        assertEquals(SyncManager.JoinResult.Ok, joiner.sync.joinWithCode(typed))
        assertEquals(gid, joiner.settings.value.groupId)
        assertFalse(exists(devices(oldGid), joinerId))
        waitFor("the joiner on the host") { true.takeIf { host.others.value.any { it.id == joinerId } } }

        // The first join used up the offer, so the same code is no longer found.
        val again = joiner.sync.joinWithCode(offer.code) as SyncManager.JoinResult.Failed
        assertTrue(again.why, again.why.startsWith("That code wasn't found"))
    }

    @Test
    fun badOrExpiredCodesDoNotJoin() = runBlocking {
        val g = Graph(app)
        syncOn()
        val gid = g.sync.groupId()
        val short = g.sync.joinWithCode("K7Q-4M") as SyncManager.JoinResult.Failed
        assertTrue(short.why, short.why.startsWith("Codes are 6 letters"))

        val code = Pairing.newCode()
        // An offer under the code's key whose exp is 1 ms in the past fails as expired and leaves
        // the group unchanged.
        FirebaseFirestore.getInstance().collection("groups").document(Pairing.offerKey(code))
            .collection("offer").document("current")
            .set(mapOf("g" to Pairing.newGroupId(), "exp" to System.currentTimeMillis() - 1, "by" to "Old phone")).await()
        val expired = g.sync.joinWithCode(code) as SyncManager.JoinResult.Failed
        assertTrue(expired.why, expired.why.startsWith("That code expired"))
        assertEquals(gid, g.settings.value.groupId)
    }
}
