package com.solnora.juice.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * The app's self-update: the state the update dialogs and the Settings rows draw, and the steps
 * from a check to Android's installer. The manifest address is a setting, [UpdateStore.manifestUrl].
 */
object Updates {

    data class Ui(
        val checking: Boolean = false,
        /** Null until the first check has a result. */
        val status: Status? = null,
        /** The release the update dialog offers; null while no dialog shows. */
        val dialog: UpdateManifest? = null,
        val download: Download = Download.Idle,
        val latest: UpdateManifest? = null,
        val lastCheckAt: Long = 0L,
        val installedName: String = "",
        val notifyOn: Boolean = true,
        /** Notes of the version just installed, shown once. */
        val whatsNew: UpdateLogic.Bundled? = null,
    )

    sealed class Status {
        data class Available(val m: UpdateManifest) : Status()
        data object UpToDate : Status()
        data object Failed : Status()
    }

    sealed class Download {
        data object Idle : Download()
        /** [progress] runs 0..1, negative while the size is unknown; [totalBytes] ≤ 0 when unknown. */
        data class Running(val progress: Float, val doneBytes: Long = 0L, val totalBytes: Long = 0L) : Download()
        data object Verifying : Download()
        data object Installing : Download()
        data class Failed(val reason: String) : Download()
        /** A verified [file] waits for "Install unknown apps". */
        data class NeedsPermission(val file: File) : Download()
    }

    val _ui = MutableStateFlow(Ui())

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var job: Job? = null
    private lateinit var app: Context
    private lateinit var store: UpdateStore

    /**
     * Binds the application and loads the saved state: the last result, a stored release still
     * worth offering, and the notes of a version that has just been installed.
     */
    internal fun attach(ctx: Context): UpdateStore {
        val a = ctx.applicationContext
        if (::app.isInitialized && app === a) return store
        app = a
        store = UpdateStore(a)
        val now = System.currentTimeMillis()
        val installed = installedCode()
        val name = a.packageManager.getPackageInfo(a.packageName, 0).versionName.orEmpty()
        val latest = store.latest
        val bundled = bundled(installed)
        val shows = bundled != null &&
            UpdateLogic.whatsNew(store.lastSeenVersion, installed, bundled.versionName == name) == UpdateLogic.WhatsNew.SHOW
        store.lastSeenVersion = installed
        _ui.value = Ui(
            status = when {
                latest != null && UpdateLogic.isNewer(latest, installed) -> Status.Available(latest)
                store.lastResult == "ok" -> Status.UpToDate
                store.lastResult == "error" -> Status.Failed
                else -> null
            },
            dialog = latest?.takeIf { UpdateLogic.shouldPrompt(it, installed, store.snoozedCode, store.snoozedUntil, now) },
            latest = latest, lastCheckAt = store.lastCheckAt, installedName = name, notifyOn = store.notifyOn,
            whatsNew = if (shows) bundled else null,
        )
        return store
    }

    // The stored manifest holds the notes of the release it names, so once that release is
    // installed it is the bundled "What's new".
    private fun bundled(installed: Int): UpdateLogic.Bundled? =
        store.latestJson?.let { runCatching { UpdateLogic.parseBundled(it) }.getOrNull() }
            ?.takeIf { it.versionCode == installed }

    suspend fun fetchManifest(): UpdateManifest = withContext(Dispatchers.IO) { fetchManifestFrom(store.manifestUrl) }

    fun installedCode(): Int =
        PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0)).toInt()

    suspend fun download(url: String, dest: File, onProgress: (done: Long, total: Long) -> Unit) =
        withContext(Dispatchers.IO) { downloadApk(url, dest, onProgress) }

    /** Hands a verified [file] to the installer, unless Android first needs "Install unknown apps". */
    suspend fun install(ctx: Context, file: File, m: UpdateManifest) {
        if (!ctx.packageManager.canRequestPackageInstalls()) {
            _ui.update { it.copy(dialog = m, download = Download.NeedsPermission(file)) }
            return
        }
        _ui.update { it.copy(dialog = m, download = Download.Installing) }
        withContext(Dispatchers.IO) { installViaSession(ctx, file) }
    }

    /** The download's own messages are written for people; network faults get words here. */
    fun friendly(e: Throwable): String = when (e) {
        is UnknownHostException, is ConnectException -> "No connection. Check the internet and try again."
        is SocketTimeoutException -> "The server took too long. Try again."
        else -> e.message?.takeIf { it.isNotBlank() } ?: "Something went wrong. Try again."
    }

    /** The watch update card as things stand now. */
    @JvmStatic fun current(): WatchCard {
        val now = System.currentTimeMillis()
        return UpdateLogic.watchCard(
            store.latest, UpdateLogic.watchPaired(false, store.lastWatchSeenTs, now),
            store.lastWatchReportVersion, store.lastWatchReportName,
        )
    }

    /** App start: loads the state, keeps the background check every 6 h, and checks now when due. */
    fun schedule(ctx: Context) {
        attach(ctx)
        val request = PeriodicWorkRequestBuilder<UpdateWorker>(UpdateLogic.CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(app).enqueueUniquePeriodicWork("juice-updates", ExistingPeriodicWorkPolicy.KEEP, request)
        if (UpdateLogic.launchCheckDue(System.currentTimeMillis(), store.lastCheckAt)) check(manual = false)
    }

    /** The Settings row: a check now, which offers any newer build. */
    fun checkNow(ctx: Context) {
        attach(ctx)
        check(manual = true)
    }

    private fun check(manual: Boolean) {
        _ui.update { it.copy(checking = true) }
        scope.launch { checkUpdates(store, manual) }
    }

    /** The Settings switch for update notifications. */
    fun setNotify(ctx: Context, on: Boolean) {
        attach(ctx).notifyOn = on
        _ui.update { it.copy(notifyOn = on) }
    }

    /** The installer's final answer. On success the new version replaces this process. */
    fun onInstallStatus(ctx: Context, status: Int, msg: String?) {
        attach(ctx)
        _ui.update {
            if (status == PackageInstaller.STATUS_SUCCESS) it.copy(dialog = null, download = Download.Idle)
            else it.copy(download = Download.Failed(msg ?: "Android couldn't install the update."))
        }
    }

    /** The watch app's version, as the watch reports it with each snapshot. */
    fun onWatchReported(ctx: Context, vc: Int, vn: String) {
        val s = attach(ctx)
        s.lastWatchReportVersion = vc
        s.lastWatchReportName = vn
        s.lastWatchSeenTs = System.currentTimeMillis()
    }

    /** "Update" in the dialog: download, verify and install the offered release. */
    fun startUpdate(ctx: Context) {
        val m = _ui.value.dialog ?: return
        job?.cancel()
        job = launchUpdate(ctx.applicationContext, m)
    }

    private fun launchUpdate(app: Context, m: UpdateManifest) = scope.launch { startUpdate(app, m) }

    /** Back from "Install unknown apps": a download held for it goes on to the installer. */
    fun onResume(ctx: Context) {
        val ui = _ui.value
        val m = ui.dialog ?: return
        if (ui.download !is Download.NeedsPermission) return
        scope.launch {
            runCatching { resumeUpdate(ctx, ui.download, m) }
                .onFailure { e -> _ui.update { it.copy(download = Download.Failed(friendly(e))) } }
        }
    }

    /** "Later": the offered version is not offered again for a day. */
    fun later(ctx: Context) {
        val m = _ui.value.dialog ?: return
        val s = attach(ctx)
        s.snoozedCode = m.versionCode
        s.snoozedUntil = UpdateLogic.snoozeUntil(System.currentTimeMillis())
        _ui.update { it.copy(dialog = null, download = Download.Idle) }
    }

    fun cancelUpdate() {
        job?.cancel()
        _ui.update { it.copy(download = Download.Idle) }
    }

    /** The Settings row: the notes of the installed version, when they are known. */
    fun showWhatsNew(ctx: Context) {
        attach(ctx)
        bundled(installedCode())?.let { b -> _ui.update { it.copy(whatsNew = b) } }
    }

    fun dismissWhatsNew() = _ui.update { it.copy(whatsNew = null) }

    fun openInstallPermission(ctx: Context) {
        ctx.startActivity(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${ctx.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** "Not now" on the permission: the flow ends; the verified file stays for next time. */
    fun declinePermission() = _ui.update { it.copy(dialog = null, download = Download.Idle) }
}

/** The download progress callback of [Updates.startUpdate], under the name its Java form calls. */
object UpdateProgress {
    @JvmStatic fun updateDownloadProgress(done: Long, total: Long): Any = com.solnora.juice.update.updateDownloadProgress(done, total)
}
