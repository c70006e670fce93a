/*
 * Drives the app's update flow end to end against a local HTTP server. Each test sets the manifest
 * text the server returns, starts a check through Updates (schedule, checkNow or the worker), then
 * pumps the main looper with waitFor until Updates._ui reaches the expected state. Before every
 * test the server is started and UpdateStore is pointed at it, and after every test the server is
 * stopped. Compose screens built with Robolectric are read through their semantics tree: texts
 * collects every shown string, and click runs the click action of the node that holds a label.
 */
package com.solnora.juice.update

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.solnora.juice.UiTestKit.all
import com.solnora.juice.UiTestKit.composeRoot
import com.solnora.juice.ui.UpdateHost
import com.solnora.juice.ui.UpdateSettingsRows
import com.solnora.juice.ui.WatchUpdateCard
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdatesTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    /**
     * The body served for every path except the manifest; its repeating values 0 to 250 let the
     * install test compare the cached file byte for byte.
     */
    private val apk = ByteArray(300_000) { (it % 251).toByte() }
    /**
     * The handler reads this on every request, so assigning it between checks changes what the
     * next check receives.
     */
    private var manifest = ""

    @Before
    fun setUp() {
        // Swaps in WorkManager's test implementation so Updates.schedule can enqueue unique work
        // without a real scheduler.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        // A server on this machine, on a free port, serves the manifest and the APK.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Any path other than /manifest.json gets the APK bytes, so every apkUrl built by
        // release() resolves to the same payload.
        server.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/manifest.json") manifest.toByteArray() else apk
            // Passing the exact length up front makes the server send a fixed Content-Length; a
            // length of 0 would mean chunked encoding.
            ex.sendResponseHeaders(200, body.size.toLong())
            // Closing the body stream completes the exchange; without it the client would keep
            // waiting for more bytes.
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // url() reads the bound port, so this can only run once the server has been created.
        UpdateStore(ctx).manifestUrl = url("/manifest.json")
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * The port is the one the system picked when the server bound to port 0 on loopback.
     */
    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    // sha256 stays empty: the pattern it is checked against is a hidden (emptied) string, which
    // only the empty value matches.
    private fun release(code: Int, name: String, watch: String = "") =
        """{"versionCode":$code,"versionName":"$name","apkUrl":"${url("/Juice-$name.apk")}","sha256":"",
           "notes":["Faster charts"," ",""]$watch}"""

    /** Runs the main looper until [done], with the network on other threads. */
    private fun waitFor(done: () -> Boolean) {
        // A twenty-second ceiling; on timeout the failure message includes the current UI state.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: ${Updates._ui.value}" }
            // Advances the paused main looper by 10 ms so posted and delayed main-thread work
            // runs, while the sleep gives the network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** A background run of the worker; its download reports progress on the main thread. */
    private fun work(worker: CoroutineWorker): ListenableWorker.Result {
        // Set by the background thread. Running doWork on this thread would leave its main-thread
        // progress posts unrun while it waited, so the main looper is pumped here instead.
        var result: ListenableWorker.Result? = null
        Thread { result = runBlocking { worker.doWork() } }.start()
        waitFor { result != null }
        return result!!
    }

    /**
     * Walks the unmerged semantics tree of the Compose content hosted in v, so texts inside merged
     * rows and buttons are still found one by one.
     */
    private fun nodes(v: View) = all(composeRoot(v)!!.semanticsOwner.unmergedRootSemanticsNode)

    /**
     * Flattens each node's Text list into plain strings; a node holding two text pieces
     * contributes two entries.
     */
    private fun texts(v: View) = nodes(v).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Picks the first clickable node that has the label on itself or in the nodes all(n) returns,
     * then invokes its OnClick; first throws if no node matches.
     */
    private fun click(v: View, text: String) = nodes(v).first { n ->
        n.config.getOrNull(SemanticsActions.OnClick) != null && all(n).any { c ->
            c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun launchCheckOffersTheUpdateAndTheDialogDownloadsAndInstallsIt() {
        // Version code 18 is above the installed build, which the dialog text below shows as
        // 1.2.3.
        manifest = release(18, "1.3.0")
        // With install permission granted, the download goes straight into an installer session
        // instead of stopping at NeedsPermission.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        Updates.schedule(ctx)
        // schedule enqueues exactly one work item under the unique name juice-updates.
        assertEquals(1, WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("juice-updates").get().size)
        // schedule also starts a check at once, and checking turns false when that check ends.
        waitFor { !Updates._ui.value.checking }
        assertEquals(18, Updates._ui.value.dialog?.versionCode)
        // The manifest lists "Faster charts", " " and ""; only the non-blank entry survives.
        assertEquals(listOf("Faster charts"), Updates._ui.value.dialog?.notes)

        // setup() takes the activity through create, start and resume, so setContent composes
        // straight away.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().setContent { UpdateHost(Updates._ui.collectAsState().value) }
        shadowOf(Looper.getMainLooper()).idle()
        // UpdateHost shows the offer in a dialog window, which is read through Robolectric's
        // latest dialog rather than the activity's view tree.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).toString(), "Juice 1.3.0 is ready. You have 1.2.3." in texts(dialog))
        click(dialog, "Update")
        // The dialog's spinner would keep Robolectric drawing frames forever: the screen closes.
        screen.pause().stop().destroy()

        // The session's commit hands the installer the callback to InstallStatusReceiver.
        waitFor { shadowOf(ctx).broadcastIntents.any { it.action == SessionInstall.ACTION } }
        // By the time the commit's broadcast is recorded, the download state is Installing.
        assertEquals(Updates.Download.Installing, Updates._ui.value.download)
        // The file is stored under cacheDir/updates and named for the release, byte for byte equal
        // to what the server sent.
        assertArrayEquals(apk, File(ctx.cacheDir, "updates/Juice-1.3.0.apk").readBytes())
        // Exactly one installer session was opened, and it is for this app's own package.
        assertEquals(ctx.packageName, ctx.packageManager.packageInstaller.allSessions.single().appPackageName)

        // The installer's final answer ends the flow.
        ctx.sendBroadcast(Intent(SessionInstall.ACTION).setClass(ctx, InstallStatusReceiver::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        // Runs the receiver delivery that is queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // A success status clears the offer dialog.
        assertNull(Updates._ui.value.dialog)
    }

    @Test
    fun withoutInstallPermissionTheVerifiedFileWaitsAndInstallsOnReturn() {
        manifest = release(18, "1.3.0")
        // Without permission, the downloaded file is kept and the flow waits for the user.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(false)
        Updates.checkNow(ctx)
        waitFor { !Updates._ui.value.checking }
        Updates.startUpdate(ctx)
        waitFor { Updates._ui.value.download is Updates.Download.NeedsPermission }
        // No installer session is opened while the permission is missing.
        assertTrue(ctx.packageManager.packageInstaller.allSessions.isEmpty())

        Updates.openInstallPermission(ctx)
        // openInstallPermission opens the system screen for allowing installs from unknown
        // sources.
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(ctx).nextStartedActivity.action)
        // Stands in for the user granting the permission on that screen.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        // Coming back to the app checks the permission again and moves on to installing the
        // waiting file.
        Updates.onResume(ctx)
        waitFor { shadowOf(ctx).broadcastIntents.any { it.action == SessionInstall.ACTION } }
        assertEquals(Updates.Download.Installing, Updates._ui.value.download)
    }

    @Test
    fun badManifestsAreRefusedAndFailedInstallsShowWhy() {
        // Plain http is only accepted from this machine.
        manifest = release(18, "1.3.0").replace(url("/Juice-1.3.0.apk"), "http://example.com/Juice.apk")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            UpdateSettingsRows(Updates._ui.collectAsState().value, ListItemDefaults.colors(),
                { Updates.checkNow(ctx) }, { Updates.setNotify(ctx, it) }, { Updates.showWhatsNew(ctx) }, silent = 0L)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.window.decorView
        // The tap runs checkNow through the row's callback.
        click(rows, "Check for updates")
        waitFor { !Updates._ui.value.checking }
        shadowOf(Looper.getMainLooper()).idle()
        // A failed check turns the row into a retry prompt.
        assertTrue(texts(rows).toString(), "Couldn't check. Tap to try again" in texts(rows))
        assertEquals(Updates.Status.Failed, Updates._ui.value.status)
        assertNull(Updates._ui.value.dialog)
        // The failure is also stored as lastResult "error".
        assertEquals("error", UpdateStore(ctx).lastResult)

        // A manifest holding only a versionName has no version code or APK fields, so it is
        // refused too.
        manifest = """{"versionName":"1.3.0"}"""
        Updates.checkNow(ctx)
        waitFor { !Updates._ui.value.checking }
        assertEquals(Updates.Status.Failed, Updates._ui.value.status)

        // The same or an older build is no update.
        manifest = release(17, "1.2.3")
        Updates.checkNow(ctx)
        waitFor { !Updates._ui.value.checking }
        // Code 17 matches the installed 1.2.3, so the status is UpToDate and no dialog opens.
        assertEquals(Updates.Status.UpToDate, Updates._ui.value.status)
        assertNull(Updates._ui.value.dialog)

        // A failure status with no message maps to a fixed user-facing text.
        Updates.onInstallStatus(ctx, PackageInstaller.STATUS_FAILURE_CONFLICT, null)
        assertEquals(Updates.Download.Failed("Android couldn't install the update."), Updates._ui.value.download)
    }

    @Test
    fun laterSnoozesThePromptAndTheWorkerNotifiesOncePerVersion() {
        // Creates the notification channel that the worker posts to.
        UpdateNotif.createChannel(ctx)
        manifest = release(18, "1.3.0")
        Updates.checkNow(ctx)
        waitFor { !Updates._ui.value.checking }
        // later snoozes the offered version 18 and closes its dialog.
        Updates.later(ctx)
        assertNull(Updates._ui.value.dialog)

        // A background check neither prompts nor skips the notification for a snoozed version...
        val worker = TestListenableWorkerBuilder.from(ctx, UpdateWorker::class.java).build() as CoroutineWorker
        // The worker reports success even though it neither prompts nor notifies for the snoozed
        // version.
        assertEquals(ListenableWorker.Result.success(), work(worker))
        assertNull(Updates._ui.value.dialog)
        val nm = ctx.getSystemService(NotificationManager::class.java)
        assertEquals(0, shadowOf(nm).allNotifications.size)

        // ...but a newer one is downloaded, then notified once.
        manifest = release(19, "1.4.0")
        // Running the worker twice on version 19 checks that a version is notified only once.
        work(worker)
        work(worker)
        assertEquals(1, shadowOf(nm).allNotifications.size)
        // The title is read from the notification's android.title extra.
        assertEquals("Juice 1.4.0 is ready to install", shadowOf(nm).allNotifications[0].extras.getString("android.title"))
        assertTrue(File(ctx.cacheDir, "updates/Juice-1.4.0.apk").isFile)
        // The background run also makes 19 the offered version.
        assertEquals(19, Updates._ui.value.dialog?.versionCode)
    }

    @Test
    fun theInstalledVersionsNotesShowOnceAfterTheUpdateAndAgainFromSettings() {
        manifest = release(17, "1.2.3")
        // Seeds the store as if code 17 had just replaced code 16: the stored manifest is for 17
        // and lastSeenVersion is 16.
        UpdateStore(ctx).apply { latest = UpdateLogic.parseManifest(manifest); lastSeenVersion = 16 }
        Updates.schedule(ctx)
        waitFor { !Updates._ui.value.checking }
        // At launch, lastSeenVersion 16 is below the installed 17, so the installed version's
        // notes are shown.
        assertEquals(listOf("Faster charts"), Updates._ui.value.whatsNew?.notes)
        Updates.dismissWhatsNew()
        assertNull(Updates._ui.value.whatsNew)
        // Settings can bring the notes back after they were dismissed.
        Updates.showWhatsNew(ctx)
        assertEquals("1.2.3", Updates._ui.value.whatsNew?.versionName)
        // lastSeenVersion is now 17, so a later launch will not show the notes again on its own.
        assertEquals(17, UpdateStore(ctx).lastSeenVersion)
    }

    @Test
    fun aWatchBehindTheManifestGetsTheCardAndItsDownloadButton() {
        val watchApk = url("/JuiceWatch-2.0.apk")
        // The app entry is code 17, so it is not newer; the appended watch entry is at code 6.
        manifest = release(17, "1.2.3", ""","watch":{"versionCode":6,"versionName":"2.0","apkUrl":"$watchApk","sha256":"","size":500}""")
        Updates.checkNow(ctx)
        waitFor { !Updates._ui.value.checking }
        // Until the watch reports its version, the card stays Hidden.
        assertEquals(WatchCard.Hidden, Updates.current())

        // A watch on code 5 ("1.9") is behind the manifest's 6, so the card becomes Available.
        Updates.onWatchReported(ctx, 5, "1.9")
        val card = Updates.current() as WatchCard.Available
        assertEquals("1.9", card.installedName)

        var asked: WatchUpdate? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The card's download callback only records the requested WatchUpdate in asked.
        activity.setContent { WatchUpdateCard(card, { asked = it }) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        assertTrue(texts(root).toString(), "Watch update 2.0 available" in texts(root) && "Your watch has 1.9" in texts(root))
        click(root, "Download · 1")
        // The click hands back the manifest's watch entry with its apkUrl.
        assertEquals(watchApk, asked?.apkUrl)

        // Once the watch reports code 6 it matches the manifest, and the card hides.
        Updates.onWatchReported(ctx, 6, "2.0")
        assertEquals(WatchCard.Hidden, Updates.current())
    }
}
