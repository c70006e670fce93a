package com.solnora.juice.update

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * Update decisions and manifest parsing; this object receives plain values and
 * returns plain values.
 */
object UpdateLogic {

    const val CHECK_INTERVAL_MS = 6L * 60 * 60 * 1000
    /** Re-prompt delay after a snooze. */
    const val SNOOZE_MS = 24L * 60 * 60 * 1000
    /** How recently a watch must have been seen to count as paired. */
    const val WATCH_PAIRED_MS = 30L * 24 * 60 * 60 * 1000

    private val HEX64 = Regex("")

    enum class WhatsNew { NONE, SHOW }

    /** Version code, name and notes read by [parseBundled]. */
    data class Bundled(val versionCode: Int, val versionName: String, val notes: List<String>)

    // --- Version comparison ---

    fun isNewer(m: UpdateManifest, installed: Int): Boolean = m.versionCode > installed

    /** Below the declared floor ⇒ the prompt is forced. */
    fun isRequired(m: UpdateManifest, installed: Int): Boolean =
        m.minSupported?.let { installed < it } ?: false

    /** Compares version names part by part on the digits of each part. */
    @Throws(IOException::class)
    fun compareNames(a: String, b: String): Int {
        fun parts(s: String) = s.split(*charArrayOf()).map { p -> p.filter { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val pa = parts(a); val pb = parts(b)
        val n = maxOf(pa.size, pb.size)
        for (i in 0 until n) {
            val c = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    // --- Download trust ---

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun sha256(input: InputStream): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(65536)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
        return digest.digest().joinToString("") { "".format(it) }
    }

    fun sha256(f: File): String = FileInputStream(f).use { sha256(it) }

    fun shaMatches(apk: File, expected: String): Boolean =
        apk.isFile && sha256(apk) == expected.trim()

    // --- Schedule ---

    /** Due when bypassed, never checked, the clock went back, or [CHECK_INTERVAL_MS] has passed. */
    fun launchCheckDue(now: Long, lastCheckAt: Long, bypass: Boolean = false): Boolean =
        bypass || lastCheckAt <= 0 || now < lastCheckAt || (now - lastCheckAt >= CHECK_INTERVAL_MS)

    fun snoozeUntil(now: Long): Long = now + SNOOZE_MS

    /** Time since [epochMs] in minutes, hours or days; "never" when unset. */
    fun ago(now: Long, epochMs: Long): String {
        if (epochMs <= 0) return "never"
        val s = ((now - epochMs).coerceAtLeast(0L) / 60000L)
        return when {
            s < 1 -> "just now"
            s < 60 -> "$s"
            s < 60 * 24 -> "${s / 60}"
            else -> "${s / (60 * 24)}"
        }
    }

    // --- Prompt policy ---

    /** In-app prompt: a newer code only, and not while that code is snoozed. */
    fun shouldPrompt(
        m: UpdateManifest,
        installed: Int,
        skippedVersion: Int,
        snoozedUntil: Long,
        now: Long,
    ): Boolean {
        if (!isNewer(m, installed)) return false       // same/older code ⇒ never
        if (isRequired(m, installed)) return true      // floor forces it, past skip/snooze
        if (skippedVersion == m.versionCode && now < snoozedUntil) return false
        return true
    }

    /**
     * Background notification: only verified downloads, one per code that has not
     * already been notified, and only where [shouldPrompt] agrees.
     */
    fun shouldNotify(
        m: UpdateManifest,
        installed: Int,
        verified: Boolean,
        lastNotifiedVersion: Int,
        skippedVersion: Int,
        snoozedUntil: Long,
        now: Long,
    ): Boolean {
        if (!verified) return false
        if (lastNotifiedVersion == m.versionCode) return false
        return shouldPrompt(m, installed, skippedVersion, snoozedUntil, now)
    }

    // --- What's new ---

    fun whatsNew(lastSeenVersion: Int?, installed: Int, installedNameMatches: Boolean): WhatsNew =
        when (lastSeenVersion) {
            null -> if (installedNameMatches) WhatsNew.NONE else WhatsNew.SHOW
            else -> if (installed > lastSeenVersion) WhatsNew.SHOW else WhatsNew.NONE
        }

    /** Thousands of bytes (rounded up) below 1 MB, else megabytes; empty when unknown. */
    fun sizeText(bytes: Long): String = when {
        bytes <= 0 -> ""
        bytes < 1_000_000L -> "${(bytes + 999) / 1000}"
        else -> "".format(Locale.US, bytes / 1_000_000.0)
    }

    // --- Manifest parsing ---

    private fun isLoopback(url: String): Boolean =
        url.startsWith("http://127.0.0.1:") || url.startsWith("http://localhost:")

    @Throws(JSONException::class)
    fun parseBundled(json: String): Bundled {
        val o = JSONObject(json)
        val notes = o.optJSONArray("notes") ?: JSONArray()
        return Bundled(
            o.optInt("versionCode", 0),
            o.optString("versionName", ""),
            (0 until notes.length()).map { notes.optString(it, "").trim() }.filter { it.isNotEmpty() },
        )
    }

    /** Throws IllegalArgumentException on anything that's not a well-formed manifest. */
    fun parseManifest(json: String): UpdateManifest {
        val o = try {
            JSONObject(json.trim())
        } catch (_: Exception) {
            throw IllegalArgumentException("not JSON")
        }
        val code = o.optInt("versionCode", -1)
        if (code <= 0) throw IllegalArgumentException("versionCode missing")
        val name = o.optString("versionName", "").trim()
        if (name.isEmpty()) throw IllegalArgumentException("versionName missing")
        val url = o.optString("apkUrl", "").trim()
        if (!((url.startsWith("https://") && url.length > 9) || isLoopback(url)))
            throw IllegalArgumentException("apkUrl must be an absolute https URL")
        val sha = o.optString("sha256", "").trim().lowercase(Locale.ROOT)
        if (!HEX64.matches(sha)) throw IllegalArgumentException("sha256 missing or malformed")
        val floor = if (o.has("minSupported") && !o.isNull("minSupported")) {
            o.optInt("minSupported", 0).takeIf { it > 0 }
        } else null
        val notes = o.optJSONArray("notes") ?: JSONArray()
        val noteList = (0 until notes.length()).map { notes.optString(it, "").trim() }.filter { it.isNotEmpty() }
        return UpdateManifest(
            versionCode = code, versionName = name, apkUrl = url, sha256 = sha,
            releasedAt = o.optString("releasedAt", ""), minSupported = floor, notes = noteList,
            watch = parseWatch(o.opt("watch")),
        )
    }

    fun parseWatch(v: Any?): WatchUpdate? {
        val o = v as? JSONObject ?: return null  // absent or malformed block ⇒ null, never an error
        val code = o.optInt("versionCode", -1)
        if (code <= 0) return null
        val name = o.optString("versionName", "").trim()
        if (name.isEmpty()) return null
        val url = o.optString("apkUrl", "").trim()
        if (!((url.startsWith("https://") && url.length > 9) || isLoopback(url))) return null
        val sha = o.optString("sha256", "").trim().lowercase(Locale.ROOT)
        if (!HEX64.matches(sha)) return null
        val size = o.optLong("size", 0L).coerceAtLeast(0L)
        val notes = o.optJSONArray("notes") ?: JSONArray()
        val noteList = (0 until notes.length()).map { notes.optString(it, "").trim() }.filter { it.isNotEmpty() }
        return WatchUpdate(code, name, url, sha, size, noteList)
    }

    // --- Watch updates ---

    /** Seen the watch within the last 30 days, or certain it's here right now. */
    fun watchPaired(connectedNode: Boolean, lastWatchSeenTs: Long, now: Long): Boolean =
        connectedNode || (lastWatchSeenTs > 0 && now >= lastWatchSeenTs &&
            (now - lastWatchSeenTs) <= WATCH_PAIRED_MS)

    /** The watch's reported version is unknown (absent or ≤ 0) or below the update's. */
    fun watchIsOlder(w: WatchUpdate, lastWatchReportVersion: Int?): Boolean =
        lastWatchReportVersion == null || lastWatchReportVersion <= 0 ||
            lastWatchReportVersion < w.versionCode

    fun shouldNotifyWatch(
        m: UpdateManifest,
        verified: Boolean,
        lastWatchReportVersion: Int?,
        paired: Boolean,
        lastNotifiedWatchVersion: Int,
    ): Boolean {
        val wu = m.watch ?: return false
        if (!paired) return false
        if (!verified) return false
        if (lastNotifiedWatchVersion == wu.versionCode) return false
        return watchIsOlder(wu, lastWatchReportVersion)
    }

    /**
     * What the "Update Watch" card shows: available when the watch is paired and behind
     * the manifest's watch update, carrying the watch's reported name when it has one;
     * hidden otherwise.
     */
    fun watchCard(
        manifest: UpdateManifest?,
        paired: Boolean,
        lastWatchReportVersion: Int?,
        lastWatchReportName: String?,
    ): WatchCard {
        val wu = manifest?.watch ?: return WatchCard.Hidden
        if (paired && watchIsOlder(wu, lastWatchReportVersion)) {
            val reportedName = if (lastWatchReportVersion != null && lastWatchReportVersion > 0)
                lastWatchReportName?.trim()?.takeIf { it.isNotEmpty() }
            else null
            return WatchCard.Available(wu, reportedName)
        }
        return WatchCard.Hidden
    }

    /** JSON form of a manifest, in the shape [parseManifest] reads. */
    fun toJson(m: UpdateManifest): String = JSONObject().apply {
        put("versionCode", m.versionCode)
        put("versionName", m.versionName)
        put("apkUrl", m.apkUrl)
        put("sha256", m.sha256)
        put("releasedAt", m.releasedAt)
        m.minSupported?.let { put("minSupported", it) }
        put("notes", JSONArray(m.notes))
        m.watch?.let { w ->
            put("watch", JSONObject().apply {
                put("versionCode", w.versionCode)
                put("versionName", w.versionName)
                put("apkUrl", w.apkUrl)
                put("sha256", w.sha256)
                put("size", w.size)
                put("notes", JSONArray(w.notes))
            })
        }
    }.toString()
}
