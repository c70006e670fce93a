package com.solnora.juice.update

import android.content.Context

/**
 * Carries on with the install of a download that was held back as
 * [Updates.Download.NeedsPermission].
 */
internal suspend fun resumeUpdate(ctx: Context, download: Updates.Download, manifest: UpdateManifest) {
    // Throws ClassCastException unless the download is NeedsPermission.
    Updates.install(ctx.applicationContext, (download as Updates.Download.NeedsPermission).file, manifest)
}
