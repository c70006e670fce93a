/*
 * Receives the installer's status broadcasts for sessions that SessionInstall commits, and either
 * launches the system confirmation prompt or passes the outcome to Updates.onInstallStatus.
 */
package com.solnora.juice.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build

class InstallStatusReceiver : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {
        // Broadcasts without a status extra are ignored entirely.
        if (intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
            val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
            when (status) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    // The installer needs the user's confirmation; launch its prompt
                    val confirm: Intent? = if (Build.VERSION.SDK_INT >= 33) {
                        // Android 13 adds the type-checked overload; older releases need the
                        // deprecated untyped one.
                        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra(Intent.EXTRA_INTENT)
                    }
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity; a launch failure is reported as STATUS_FAILURE with the
                    // exception's message, while a missing confirmation intent reports nothing.
                    confirm?.let { runCatching { ctx.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }.onFailure { e ->
                        Updates.onInstallStatus(ctx, PackageInstaller.STATUS_FAILURE, e.message)
                    } }
                }
                else -> Updates.onInstallStatus(ctx, status, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE))
            }
        }
    }
}
