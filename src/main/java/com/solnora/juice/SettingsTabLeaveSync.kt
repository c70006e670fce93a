/*
 * Lets MainActivity leave sync by delegating to g.sync.leave and returning its result.
 */
package com.solnora.juice

suspend fun MainActivity.settingsTabLeaveSync() = g.sync.leave()
