package com.solnora.juice.update

import okhttp3.Request

import java.io.IOException

/**
 * Downloads and parses the manifest from [url].
 */
internal fun fetchManifestFrom(url: String): UpdateManifest {
    // Cache-busting query parameter that changes once a minute.
    val bust = if ('?' in url) "&" else "?"
    // Example: 120 000 ms gives t=2, so requests within the same minute share one URL.
    val req = Request.Builder()
        .url(url + bust + "t=${System.currentTimeMillis() / 60_000}")
        .header("User-Agent", "Juice/1.2.3 (Android; updater)")
        .header("Accept", "application/json")
        .header("Cache-Control", "no-cache")
        .build()
    Updates.client.newCall(req).execute().use { resp ->
        if (resp.code !in 200..299) throw IOException("HTTP ${resp.code}")
        // A missing body throws the same IOException type as a bad status code.
        return UpdateLogic.parseManifest(resp.body?.string() ?: throw IOException("empty"))
    }
}
