/*
 * Installs an APK file as an update of this same app through a PackageInstaller session. commit
 * creates the session, streams the file into it, and commits it with a broadcast callback that the
 * installer later delivers to InstallStatusReceiver, so the call returns before the install
 * finishes.
 */
package com.solnora.juice.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import java.io.File

object SessionInstall {

    const val ACTION = "com.solnora.juice.INSTALL_STATUS"

    fun commit(ctx: Context, apk: File) {
        val pi = ctx.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            .apply {
                setAppPackageName(ctx.packageName)
                setSize(apk.length())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Allows the update to install without a confirmation prompt where permitted
                    setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
                }
            }
        val id = pi.createSession(params)
        try {
            pi.openSession(id).use { session ->
                apk.inputStream().use { ins ->
                    session.openWrite("base.apk", 0, apk.length()).use { out ->
                        ins.copyTo(out, 64 * 1024)
                        // Flushes the written bytes to storage before the session is committed.
                        session.fsync(out)
                    }
                }
                // The request code is the session id, so each session gets its own PendingIntent;
                // from Android 12 it must be mutable so the installer can add the status extras.
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                val cb = PendingIntent.getBroadcast(
                    ctx, id,
                    Intent(ACTION).setPackage(ctx.packageName).setClass(ctx, InstallStatusReceiver::class.java),
                    flags
                ).intentSender
                session.commit(cb)
            }
        } catch (e: Exception) {
            // An abandon failure is swallowed so that the original exception is the one rethrown.
            runCatching { pi.abandonSession(id) }
            throw e
        }
    }
}
