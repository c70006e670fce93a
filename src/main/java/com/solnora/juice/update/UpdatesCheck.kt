package com.solnora.juice.update

import kotlinx.coroutines.flow.update

/**
 * Fetches the manifest and folds the result into the store and the UI state.
 * [manual] is a user-initiated check, which skips [UpdateLogic.shouldPrompt]
 * so a newer build is always offered.
 */
internal suspend fun checkUpdates(store: UpdateStore, manual: Boolean) {
    // Read once before the fetch so the store, the snooze check and the UI all record the same
    // moment.
    val checkedAt = System.currentTimeMillis()
    val fetched = runCatching { Updates.fetchManifest() }
    // Set whether the fetch succeeds or fails.
    store.lastCheckAt = checkedAt
    fetched.fold(
        onSuccess = { m ->
            store.latest = m
            store.lastResult = "ok"
            Updates._ui.update { it.copy(latest = m) }
            val newer = UpdateLogic.isNewer(m, Updates.installedCode())
            val prompting = newer && (manual || UpdateLogic.shouldPrompt(
                m, Updates.installedCode(),
                store.snoozedCode, store.snoozedUntil, checkedAt
            ))
            Updates._ui.update {
                // When this check doesn't prompt, a dialog that is already showing stays as it is.
                it.copy(
                    checking = false,
                    status = if (newer) Updates.Status.Available(m) else Updates.Status.UpToDate,
                    dialog = if (prompting) m else it.dialog,
                    lastCheckAt = checkedAt,
                )
            }
        },
        onFailure = {
            store.lastResult = "error"
            Updates._ui.update { it.copy(checking = false, status = Updates.Status.Failed, lastCheckAt = checkedAt) }
        },
    )
}
