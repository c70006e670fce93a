package com.solnora.juice.insights

import com.solnora.juice.core.RunSample
import com.solnora.juice.data.Sample

/**
 * Any nonzero stored plugged value is read as plugged in.
 */
fun Sample.toRun(): RunSample = RunSample(
    t = t, pct = pct, plugged = plugged != 0,
    screenOn = screenOn, uptime = uptime, elapsed = elapsed,
    counter = counter, ma = ma, tempDeci = tempDeci, sig = sig,
)
