package com.solnora.juice.widget

import org.junit.Assert.assertEquals
import org.junit.Test

class FitTest {
    @Test
    fun shapeTestsTinyFirstThenRatio() {
        assertEquals(Fit.Shape.TINY, Fit.shape(90f, 40f))
        assertEquals(Fit.Shape.WIDE, Fit.shape(340f, 200f))
        assertEquals(Fit.Shape.TALL, Fit.shape(100f, 170f))
        assertEquals(Fit.Shape.SQUARE, Fit.shape(100f, 169f))
    }

    @Test
    fun paddingScalesWithTheShortSideAndTheSpacingSetting() {
        assertEquals(4, Fit.padding(60f, 300f, 1))
        assertEquals(7, Fit.padding(150f, 150f, 0))
        assertEquals(21, Fit.padding(150f, 150f, 2))
        assertEquals(27, Fit.padding(400f, 200f, 2))
    }

    @Test
    fun gridsShowTheMostCellsThenTheLargestText() {
        // Four stats on a wide box: one row of four shows all and beats two rows of two.
        assertEquals(4 to 1, Fit.statGrid(400f, 60f, listOf(5, 5, 5, 5), 1f))
        // Too short for two rows of 40: columns are added until everything shows.
        assertEquals(3 to 1, Fit.statGrid(300f, 70f, listOf(4, 4, 4), 1f))
        // Tall and narrow: one column, as many rows as fit.
        assertEquals(1 to 3, Fit.statGrid(100f, 130f, listOf(3, 3, 3, 3), 1f))
        assertEquals(1 to 0, Fit.statGrid(100f, 100f, emptyList(), 1f))

        // 7 devices in columns of 76: 300 wide gives 3 columns and needs 3 rows, limited to what fits.
        assertEquals(3 to 2, Fit.deviceGrid(300f, 200f, 1f, 0, 7))
        assertEquals(2 to 1, Fit.deviceGrid(300f, 200f, 1f, 2, 7))
        assertEquals(1 to 0, Fit.deviceGrid(300f, 200f, 1f, 0, 0))
        // A cap of 0 means up to 8 rows; no devices gives none.
        assertEquals(5, Fit.deviceRows(200f, 1f, false, 0, 5))
        assertEquals(4, Fit.deviceRows(160f, 1f, true, 0, 5))
        assertEquals(0, Fit.deviceRows(160f, 1f, true, 0, 0))
    }

    @Test
    fun deviceLayoutFollowsTheSettingThenTheShape() {
        fun layout(setting: Int, n: Int, w: Float, h: Float) =
            Bodies.deviceLayout(WidgetConfig(deviceLayout = setting), n, w, h, w, h)
        assertEquals(-1, layout(1, 0, 300f, 300f))
        // A tiny box shows a single tile even when a list or grid was asked for.
        assertEquals(3, layout(1, 4, 90f, 90f))
        assertEquals(3, layout(2, 4, 90f, 90f))
        assertEquals(2, layout(2, 4, 300f, 300f))
        assertEquals(4, layout(0, 4, 300f, 110f))
        assertEquals(5, layout(0, 4, 110f, 300f))
        assertEquals(1, layout(0, 4, 300f, 300f))
    }
}
