package com.solnora.juice.sync

import com.solnora.juice.core.DeviceDoc
import com.solnora.juice.core.DeviceSnapshot

/** Writes this device's own snapshot; the callback clears [SyncManager.lastWritten]. */
internal suspend fun SyncManager.pushSelf(snapshot: DeviceSnapshot) {
    // lastWritten stays set until write invokes this callback.
    write(snapshot) { lastWritten = null }
}

/** The document pushSelf last wrote for [m]; null before the first write or after a failed one. */
fun buildPayload(m: SyncManager): Map<String, Any?>? = m.lastWritten?.let(DeviceDoc::toMap)
