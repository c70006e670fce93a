/*
 * Records one reading on demand, always passing true to tick, where liveLoop passes
 * !LiveService.running.
 */
package com.solnora.juice

suspend fun MainActivity.settingsTabRecordTick() {
    g.recorder.tick(true)
}
