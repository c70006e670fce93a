/*
 * Exercises the Settings screen through its visible texts. Each test resets the Graph, posts a 64%
 * unplugged battery, launches MainActivity and opens the menu, which must put Route.Settings on
 * top of the stack. Taps and typing go through ScreenTestKit, so open dialogs are reached as well.
 * Results are checked in the Graph's settings flow and also where they land outside the UI: shared
 * preferences, the clipboard, started intents or the database.
 */
package com.solnora.juice

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.ScreenTestKit.shown
import com.solnora.juice.ScreenTestKit.tap
import com.solnora.juice.ScreenTestKit.type
import com.solnora.juice.UiTestKit.closeAll
import com.solnora.juice.UiTestKit.idle
import com.solnora.juice.UiTestKit.launch
import com.solnora.juice.data.Sample
import com.solnora.juice.update.UpdateLogic
import com.solnora.juice.update.UpdateStore
import com.solnora.juice.ui.Route
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: Graph

    @Before
    fun setUp() {
        g = freshGraph(app)
        battery(app, level = 64, plugged = 0)
    }

    @After
    fun tearDown() = closeAll()

    private fun settings(): MainActivity {
        val act = launch().get()
        MainActivity.openMenu(act)
        idle()
        assertEquals(Route.Settings, act.stack.last())
        return act
    }

    @Test
    fun temperatureUnitAndUpdateSpeedAreSavedAndShown() {
        val act = settings()
        // Picking °C must write false to both the in-memory settings and the juice preferences.
        // The getBoolean default of true makes a missing key fail the check.
        tap(act, "°C")
        assertFalse(g.settings.value.fahrenheit)
        assertFalse(app.getSharedPreferences("juice", 0).getBoolean("fahrenheit", true))

        // In the dialog, 5 s sets the speed while the app is open and 5 min sets the background
        // speed. Both apply only on Save, and the summary shows the background interval in
        // seconds, 300.
        tap(act, "Update speed")
        tap(act, "5 s")
        tap(act, "5 min")
        tap(act, "Save")
        assertEquals(5 to 300, g.settings.value.openSec to g.settings.value.bgSec)
        assertTrue(shown(act).toString(), "Every 5 s while open, 300 s in the background" in shown(act))
    }

    @Test
    fun designCapacityKeepsDigitsOnlyAndAnEmptyFieldClearsIt() {
        val act = settings()
        tap(act, "Design capacity")
        // The letter and the comma are dropped as they are typed, so the field shows 4500.
        type(act, "4a,500")
        assertTrue("4500" in shown(act))
        tap(act, "Save")
        assertEquals(4500, g.settings.value.designMah)
        assertTrue(shown(act).toString(), shown(act).any { it.startsWith("4500 mAh") })

        tap(act, "Design capacity")
        // An empty field saves as null, not as zero.
        type(act, "")
        tap(act, "Save")
        assertNull(g.settings.value.designMah)
    }

    @Test
    fun diagnosticsDialogShowsTheReportOfTheBatteryBroadcastAndCopiesIt() {
        val act = settings()
        tap(act, "Battery diagnostics")
        // The report is the shown text that starts with its heading. It must carry the level and
        // scale extras of the sticky broadcast.
        val report = shown(act).first { it.startsWith("Juice battery diagnostics") }
        assertTrue(report, "level: 64" in report && "scale: 100" in report)
        tap(act, "Copy")
        // Copy must put exactly the shown report into the first clip item.
        assertEquals(report, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        tap(act, "Close")
        assertFalse(shown(act).any { it.startsWith("Juice battery diagnostics") })
    }

    @Test
    fun exportWritesTheStoredSamplesAsCsvAndImportReadsThemBack() {
        // Within the day, as older readings are pruned by the recorder.
        val t = System.currentTimeMillis() - 3_600_000L
        runBlocking {
            g.dao.insert(Sample(t, 80, -300, 4000, 310, 0, 3, true, 3_000_000L, 10L, 11L))
            // This row has no current and no counter, so those columns export as empty fields.
            g.dao.insert(Sample(t + 60_000L, 79, null, 3990, 305, 0, 3, false, null, 70L, 71L))
        }
        val act = settings()
        tap(act, "Export history")
        // Export finishes asynchronously, so the test waits for the chooser. The chooser carries
        // the actual send intent in EXTRA_INTENT.
        UiTestKit.idleUntil { shadowOf(act).peekNextStartedActivity() != null }
        val chooser = shadowOf(act).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/csv", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The CSV is written to exports/juice-history.csv in the cache directory, and the shared
        // Uri must end with that file name.
        val csv = app.cacheDir.resolve("exports/juice-history.csv").readText()
        assertTrue(uri.toString(), uri.toString().endsWith("juice-history.csv"))
        val lines = csv.trim().lines()
        assertEquals(MainActivity.CSV_HEADER, lines[0])
        // Columns follow the order of the Sample constructor arguments, for example the first row
        // begins with its time, then 80, -300 and 4000.
        assertTrue(csv, lines.containsAll(listOf("$t,80,-300,4000,310,0,3,true,3000000,10,11", "${t + 60_000L},79,,3990,305,0,3,false,,70,71")))

        // prune deletes every sample older than its bound, so Long.MAX_VALUE empties the table and
        // the imported rows are the only ones present.
        runBlocking { g.dao.prune(Long.MAX_VALUE) }
        // A malformed row is appended after the real ones. The test only checks that both real
        // rows are read back.
        val file = app.cacheDir.resolve("picked.csv").apply { writeText(csv + "not,a,row\n") }
        tap(act, "Import history")
        val pick = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returns the picked file's Uri to the activity as the GET_CONTENT result, as a file
        // picker would.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        UiTestKit.idleUntil { runBlocking { g.dao.since(0L) }.size >= 2 }
        assertTrue(runBlocking { g.dao.since(0L) }.map { it.t }.containsAll(listOf(t, t + 60_000L)))
    }

    @Test
    fun whatsNewShowsTheNotesOfTheInstalledVersionOnly() {
        // Stores a parsed update manifest with the given code and name as the latest fetched
        // release.
        fun fetched(code: Int, name: String) { UpdateStore(app).latest = UpdateLogic.parseManifest(
            """{"versionCode":$code,"versionName":"$name","apkUrl":"https://example.com/Juice.apk","sha256":"","notes":["Faster charts"]}""") }
        // The server offers 1.3.0 while 1.2.3 (17) is installed; its prompt was put off.
        fetched(18, "1.3.0")
        // snoozedUntil at Long.MAX_VALUE keeps that snooze from ever running out during the test.
        UpdateStore(app).apply { snoozedCode = 18; snoozedUntil = Long.MAX_VALUE }
        val act = settings()
        tap(act, "What's new")
        // While the latest release differs from the installed 17, no What's new heading may
        // appear.
        assertFalse(shown(act).toString(), shown(act).any { it.startsWith("What's new in") })
        fetched(17, "1.2.3")
        // Now that the latest release matches the installed code 17, the same tap shows its
        // heading and notes.
        tap(act, "What's new")
        assertTrue(shown(act).toString(), "What's new in 1.2.3" in shown(act) && "Faster charts" in shown(act))
        // The notes live in the app-wide update state: closed, so the next screen opens without them.
        tap(act, "Got it")
    }
}
