/*
 * Saves a name for the charger key k, then bumps tick.
 */
package com.solnora.juice

import com.solnora.juice.core.Chargers
import com.solnora.juice.data.ChargerName
import androidx.compose.runtime.MutableState

suspend fun MainActivity.nameCharger(k: String, n: String, tick: MutableState<Int>) {
    // A blank name stores the default name for that key.
    g.dao.nameCharger(ChargerName(k, n.ifBlank { Chargers.defaultName(k) }))
    // Incrementing after the awaited write means readers of tick see the new value only once the
    // name is stored.
    tick.value = tick.value + 1
}
