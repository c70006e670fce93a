package com.solnora.juice.core

import kotlinx.serialization.json.Json

// ──────────────────────────────────────────────────────────────────────────────
// JuiceJson — one shared Json used for (de)serialization. Ignores unknown keys
// so a field added in a later build decodes in an older one.
// ──────────────────────────────────────────────────────────────────────────────

object JuiceJson {
    val json = Json {
        // Default-valued fields are still written, so a reader never has to rely on its own
        // defaults.
        encodeDefaults = true
        ignoreUnknownKeys = true
        // Strict parsing rejects unquoted keys or strings.
        isLenient = false
    }

    /**
     * Malformed or mismatched JSON gives null instead of throwing.
     */
    fun decode(s: String): WearPayload? =
        runCatching { json.decodeFromString(WearPayload.serializer(), s) }.getOrNull()

    fun encode(p: WearPayload): String =
        json.encodeToString(WearPayload.serializer(), p)

    fun decodeDevice(s: String): DeviceSnapshot? =
        runCatching { json.decodeFromString(DeviceSnapshot.serializer(), s) }.getOrNull()

    fun encodeDevice(d: DeviceSnapshot): String =
        json.encodeToString(DeviceSnapshot.serializer(), d)
}
