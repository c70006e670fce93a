/*
 * Thin entry point that passes the caller's context and APK file straight to SessionInstall,
 * adding no checks of its own.
 */
package com.solnora.juice.update

import android.content.Context

import java.io.File

/**
 * Commits [apk] through [SessionInstall].
 */
internal fun installViaSession(ctx: Context, apk: File) {
    SessionInstall.commit(ctx, apk)
}
