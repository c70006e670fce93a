package com.solnora.juice.update

/** The watch app's release, from the manifest's `watch` block; see [UpdateLogic.parseWatch]. */
data class WatchUpdate(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    /** Bytes; 0 when unknown. */
    val size: Long,
    val notes: List<String>,
)

/** What the Devices screen shows for the watch app; see [UpdateLogic.watchCard]. */
sealed class WatchCard {
    data object Hidden : WatchCard()
    /** [installedName] is the version the watch reported, when it reported one. */
    data class Available(val update: WatchUpdate, val installedName: String?) : WatchCard()
}
