package com.solnora.juice.update

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.io.File

/**
 * The background check every 6 h ([Updates.schedule]). A newer release is downloaded and
 * verified first, so the notification only ever offers a file that is ready to install.
 */
class UpdateWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val store = Updates.attach(applicationContext)
        checkUpdates(store, manual = false)
        val m = store.latest ?: return Result.success()
        val installed = Updates.installedCode()
        if (!store.notifyOn || !UpdateLogic.isNewer(m, installed)) return Result.success()
        // The same file the update dialog uses, so "Update" then skips the download.
        val file = File(File(applicationContext.cacheDir, "updates").apply { mkdirs() }, "Juice-${m.versionName}.apk")
        val verified = UpdateLogic.shaMatches(file, m.sha256) || runCatching {
            Updates.download(m.apkUrl, file) { _, _ -> }
            UpdateLogic.shaMatches(file, m.sha256)
        }.getOrDefault(false)
        val now = System.currentTimeMillis()
        if (UpdateLogic.shouldNotify(m, installed, verified, store.lastNotifiedVersion, store.snoozedCode, store.snoozedUntil, now)) {
            UpdateNotif.show(applicationContext, m)
            store.lastNotifiedVersion = m.versionCode
        }
        return Result.success()
    }
}
