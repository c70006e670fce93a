package com.solnora.juice.update

/**
 * A release as described by the update manifest; see [UpdateLogic.parseManifest].
 */
data class UpdateManifest(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val releasedAt: String = "",
    /** Installed versionCode below this ⇒ the prompt is forced. */
    val minSupported: Int? = null,
    val notes: List<String> = emptyList(),
    val watch: WatchUpdate? = null,
)
