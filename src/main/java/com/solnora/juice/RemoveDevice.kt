/*
 * Removes the device by id through g.sync, then calls back() once removal returns.
 */
package com.solnora.juice

suspend fun MainActivity.removeDevice(id: String) {
    g.sync.remove(id)
    back()
}
