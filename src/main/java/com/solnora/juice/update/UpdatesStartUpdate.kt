package com.solnora.juice.update

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

import android.content.Context

import java.io.File
import java.io.IOException

/**
 * Example: 3 of 4 MB gives 0.75; an unknown total gives -1.
 */
internal fun updateDownloadProgress(done: Long, total: Long) {
    Updates._ui.update {
        it.copy(
            download = Updates.Download.Running(
                progress = if (total > 0) done.toFloat() / total else -1f,
                doneBytes = done,
                totalBytes = total,
            )
        )
    }
}

/**
 * Downloads the APK, verifies its SHA-256, and starts the install — skipping
 * the download when a verified copy already sits in the cache. The file
 * lives in cacheDir/updates.
 */
internal suspend fun startUpdate(app: Context, m: UpdateManifest) {
    // Any failure other than cancellation ends up in the download state.
    try {
        val dir = File(app.cacheDir, "updates").apply { mkdirs() }
        val file = File(dir, "Juice-${m.versionName}.apk")
        // Only hashes when the file exists; a cached copy is reused only if it matches the
        // manifest SHA-256.
        val cached = file.isFile && withContext(Dispatchers.IO) { UpdateLogic.shaMatches(file, m.sha256) }
        if (!cached) {
            Updates._ui.update { it.copy(download = Updates.Download.Running(0f)) }
            Updates.download(m.apkUrl, file) { done, total -> updateDownloadProgress(done, total) }
            Updates._ui.update { it.copy(download = Updates.Download.Verifying) }
            val ok = withContext(Dispatchers.IO) { UpdateLogic.shaMatches(file, m.sha256) }
            if (!ok) {
                // The bad file is deleted so the next attempt downloads again instead of reusing
                // it.
                file.delete()
                throw IOException("The download was damaged. Try again.")
            }
        }
        Updates.install(app, file, m)
    } catch (e: CancellationException) {
        // Rethrown so that a cancellation never shows as a failed download.
        throw e
    } catch (e: Exception) {
        Updates._ui.update { it.copy(download = Updates.Download.Failed(Updates.friendly(e))) }
    }
}
