/*
 * Delegates to exportCsv, suspending until it returns.
 */
package com.solnora.juice

suspend fun MainActivity.settingsExport() { exportCsv() }
