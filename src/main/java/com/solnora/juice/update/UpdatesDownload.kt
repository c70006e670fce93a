package com.solnora.juice.update

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import okhttp3.Request

import java.io.File
import java.io.IOException

/**
 * Streams [url] into [dest], reporting progress on the main thread whenever
 * the whole percentage changes (every 100 000 bytes when the size is
 * unknown). Either completes fully or throws — a partial file stands at
 * `<dest>.part`, never at [dest].
 *
 * Cancelling the coroutine also cancels the OkHttp call.
 */
internal suspend fun downloadApk(
    url: String,
    dest: File,
    onProgress: (done: Long, total: Long) -> Unit,
) {
    // All bytes go here first; only a complete, uncancelled download is renamed to dest.
    val part = File(dest.path + ".part")
    val req = Request.Builder()
        .url(url)
        .header("User-Agent", "Juice/1.2.3 (Android; updater)")
        .header("Cache-Control", "no-cache")
        .build()
    val call = Updates.client.newCall(req)
    // Cancels the call as soon as the coroutine starts cancelling; disposed
    // once the download is over.
    @OptIn(InternalCoroutinesApi::class)
    val handle = currentCoroutineContext()[Job]?.invokeOnCompletion(onCancelling = true) { if (it != null) call.cancel() }
    try {
        call.execute().use { resp ->
            if (resp.code !in 200..299) throw IOException("The server said ${resp.code}. Try again in a minute.")
            val body = resp.body ?: throw IOException("Empty download")
            val total = body.contentLength() // -1 when unknown
            var done = 0L
            var lastReported = -1
            body.byteStream().use { input ->
                part.outputStream().use { out ->
                    val buf = ByteArray(64 * 1024)
                    // Stops reading once the coroutine is no longer active.
                    while (currentCoroutineContext().isActive) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        // With total 2 000 000 and done 500 000 this gives 25; with an unknown
                        // total, 250 000 bytes gives 2.
                        val percent = if (total > 0) (done * 100 / total).toInt() else (done / 100_000).toInt()
                        if (percent != lastReported) {
                            lastReported = percent
                            // Fires only when the value changes, so the main thread sees at most
                            // about 100 updates for a known size.
                            withContext(Dispatchers.Main) { onProgress(done, total) }
                        }
                    }
                }
            }
            // A loop left through cancellation must not reach the rename below.
            if (!currentCoroutineContext().isActive) throw CancellationException()
            // A short read can only be caught when the server announced a length.
            if (total > 0 && done != total) {
                throw IOException("The download was cut off. Try again.")
            }
        }
    } finally {
        // Runs on every path, so the call is never cancelled after the download is over.
        handle?.dispose()
    }
    // Removing the old file first, because File.renameTo may fail when the target exists.
    if (dest.exists()) dest.delete()
    if (!part.renameTo(dest)) throw IOException("Couldn't save the download")
}
