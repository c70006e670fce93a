package com.solnora.juice.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RunMathTest {
    private val m = 60_000L
    private val samples = listOf(
        RunSample(0L, 80, false, false, counter = 3_200_000L, tempDeci = 300, sig = 1),
        RunSample(30 * m, 75, false, false, counter = 3_000_000L, tempDeci = 340, sig = 3),
        RunSample(60 * m, 70, false, true, counter = 2_800_000L, tempDeci = 320),
    )

    @Test
    fun statsOfARunEndedByAPlug() {
        val st = RunMath.stats(Segment(samples, Segment.End.PLUGGED, pluggedAt = 65 * m))
        assertEquals(65 * m, st.end)
        assertTrue(st.endKnown)
        assertEquals(400, st.usedMah)
        assertEquals(340, st.maxTempDeci)
        // Signal time counts gaps that start at a sample with a signal reading; weak is level 1 or less.
        assertEquals(60, st.signalMin)
        assertEquals(30, st.weakSignalMin)
        // A plug more than six minutes after the last sample leaves the end at that sample.
        val late = RunMath.stats(Segment(samples, Segment.End.PLUGGED, pluggedAt = 67 * m))
        assertEquals(60 * m, late.end)
        assertFalse(late.endKnown)
    }
}
