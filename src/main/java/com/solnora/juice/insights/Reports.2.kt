package com.solnora.juice.insights

import com.solnora.juice.core.RunStats
import com.solnora.juice.data.Run

/** Adapt a stored run to the core's stats type. */
fun Run.toStats() = RunStats(
    start = start, end = end, startPct = startPct, endPct = endPct,
    screenOnMin = screenOnMin, screenOffMin = screenOffMin,
    drainOn = drainOn, drainOff = drainOff, deepSleep = deepSleep,
    usedMah = usedMah, maxTempDeci = maxTempDeci,
    weakSignalMin = weakSignalMin, signalMin = signalMin, endKnown = endKnown,
)
