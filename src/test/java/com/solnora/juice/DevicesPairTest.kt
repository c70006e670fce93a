package com.solnora.juice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.content.ContextWrapper
import android.content.SharedPreferences
import com.google.firebase.firestore.FirebaseFirestore
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.LiveTestKit.startProviders
import com.solnora.juice.ScreenTestKit.shown
import com.solnora.juice.ScreenTestKit.tap
import com.solnora.juice.ScreenTestKit.type
import com.solnora.juice.UiTestKit.closeAll
import com.solnora.juice.UiTestKit.idle
import com.solnora.juice.UiTestKit.idleUntil
import com.solnora.juice.UiTestKit.launch
import com.solnora.juice.UiTestKit.nodes
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solnora.juice.UiTestKit.texts
import com.solnora.juice.core.DeviceDoc
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.Pairing
import com.solnora.juice.sync.SyncManager
import com.solnora.juice.ui.Route
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DevicesPairTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: Graph

    /** A second phone in this process: its own settings and database. */
    private class OtherPhone(base: Context) : ContextWrapper(base) {
        override fun getApplicationContext(): Context = this
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
            super.getSharedPreferences("b-$name", mode)
        override fun getDatabasePath(name: String): File = super.getDatabasePath("b-$name")
    }

    @Before
    fun setUp() {
        g = freshGraph(app)
        battery(app, level = 62, plugged = 0)
        // Sync stays off under Robolectric's own fingerprint.
        ShadowBuild.setFingerprint("juice/test")
        // The group is settled before the app's listener asks for it.
        g.sync.groupId()
    }

    @After
    fun tearDown() = closeAll()

    private fun devicesTab(): MainActivity {
        val act = launch().get()
        MainActivity.onTabSelect(act, 3)
        await { "My devices" in texts(act) }
        return act
    }

    /** Lets the app run until [done] holds, for up to a minute (Compose is slow on a busy machine). */
    private fun await(done: () -> Boolean) = repeat(6) { if (!done()) idleUntil(done) }

    private fun store() = FirebaseFirestore.getInstance().collection("groups").document(g.sync.groupId()).collection("devices")

    /** Writes a device of [kind] to the group in the sync store and waits for the tab to list it. */
    private fun arrives(act: MainActivity, id: String, name: String, kind: String, pct: Int) {
        val d = DeviceSnapshot(id, name, kind = kind, pct = pct, charging = false, updated = System.currentTimeMillis())
        runBlocking { store().document(id).set(DeviceDoc.toMap(d)).await() }
        await { name in shown(act) }
    }

    @Test
    fun aSecondDeviceInTheSyncStoreShowsOnTheDevicesTabOpensAndIsForgotten() {
        val act = devicesTab()
        arrives(act, "tablet-2", "Kitchen tablet", DeviceSnapshot.KIND_TABLET, 41)
        assertTrue(shown(act).toString(), "Kitchen tablet" in shown(act) && "41" in shown(act))

        tap(act, "Kitchen tablet")
        assertEquals(Route.Device("tablet-2"), act.stack.last())
        await { "Forget this device" in shown(act) }
        assertTrue(shown(act).toString(), "Alert me when it's low" in shown(act))

        tap(act, "Forget this device")
        tap(act, "Remove from my devices")
        await { act.stack.last() == Route.Tab(3) }
        assertEquals(Route.Tab(3), act.stack.last())
        await { "Kitchen tablet" !in shown(act) }
        assertFalse(shown(act).toString(), "Kitchen tablet" in shown(act))
        assertFalse(g.others.value.any { it.id == "tablet-2" })
        assertFalse(runBlocking { store().document("tablet-2").get().await().exists() })
    }

    @Test
    fun cancellingTheQuestionKeepsTheDevice() {
        val act = devicesTab()
        arrives(act, "watch-9", "Wrist", DeviceSnapshot.KIND_WATCH, 30)
        MainActivity.onPower(act, "device:watch-9")
        await { "Forget this device" in shown(act) }
        tap(act, "Forget this device")
        tap(act, "Cancel")
        assertEquals(Route.Device("watch-9"), act.stack.last())
        assertTrue(g.others.value.any { it.id == "watch-9" })
        // The low alert of a watch is the watch alarm.
        val before = g.settings.value.alarms.watchLowOn
        nodes(act).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(!before, g.settings.value.alarms.watchLowOn)
    }

    @Test
    fun thePairingScreenShowsACodeAndQrThatAnotherSyncManagerJoinsWith() {
        val act = devicesTab()
        tap(act, "Add a device")
        assertEquals(Route.Pair, act.stack.last())
        await { shown(act).any { it.startsWith("Code expires in") } }
        assertTrue(texts(act).toString(), "QR code" in texts(act))
        // The code is drawn one character per box, before the numbered steps.
        val code = shown(act).filter { it.length == 1 && it[0] in Pairing.ALPHABET }.take(Pairing.CODE_LEN).joinToString("")

        val other = Graph(OtherPhone(app))
        assertEquals(SyncManager.JoinResult.Ok, runBlocking { other.sync.joinWithCode(code) })
        assertEquals(g.settings.value.groupId, other.settings.value.groupId)
        // Single use: a second join with the same code fails.
        assertTrue(runBlocking { other.sync.joinWithCode(code) } is SyncManager.JoinResult.Failed)
    }

    @Test
    fun aTypedCodeJoinsTheOtherPhonesGroupAndAWrongOneSaysSo() {
        val other = Graph(OtherPhone(app))
        val offer = runBlocking { other.sync.createOffer() }
        val act = devicesTab()
        tap(act, "Add a device")
        tap(act, "Scan a code")

        type(act, "ZZZ-ZZZ")
        tap(act, "Join")
        await { shown(act).any { it.startsWith("That code wasn't found") } }
        assertEquals(Route.Pair, act.stack.last())

        type(act, Pairing.display(offer.code))
        tap(act, "Join")
        await { act.stack.toList() == listOf(Route.Tab(3)) }
        assertEquals(listOf(Route.Tab(3)), act.stack.toList())
        assertEquals(other.settings.value.groupId, g.settings.value.groupId)
    }

    @Test
    fun aPairLinkWithAnUnknownCodeSaysSoAndStaysPutAndAnOfferedOneJoins() {
        val link = { c: String -> Intent(Intent.ACTION_VIEW, Uri.parse("juice://pair?c=$c"), app, MainActivity::class.java) }
        val controller = launch(link("ZZZZZZ"))
        val act = controller.get()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("That code wasn't found. Check it, or show a new one.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(Route.Tab(0)), act.stack.toList())

        val other = Graph(OtherPhone(app))
        val offer = runBlocking { other.sync.createOffer() }
        controller.newIntent(link(offer.code))
        await { act.stack.toList() == listOf(Route.Tab(3)) }
        assertEquals(other.settings.value.groupId, g.settings.value.groupId)
    }

    @Test
    fun scanningWithoutPlayServicesSaysSoOnTheScreen() {
        startProviders(app)
        val act = devicesTab()
        tap(act, "Add a device")
        tap(act, "Scan a code")
        tap(act, "Scan the QR code")
        await { "Couldn't open the scanner. Type the code instead." in shown(act) }
        assertTrue(shown(act).toString(), "Couldn't open the scanner. Type the code instead." in shown(act))
    }
}
