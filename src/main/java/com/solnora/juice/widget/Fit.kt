package com.solnora.juice.widget

import kotlin.math.min

/**
 * Decides how the widget lays out based on its current rendered size.
 */
object Fit {

    /** Broad shape of the widget box. */
    enum class Shape { TINY, WIDE, TALL, SQUARE }

    fun shape(widthDp: Float, heightDp: Float): Shape = when {
        // Tiny is tested first, so a 90x40 box is TINY even though its ratio would make it WIDE.
        widthDp < 100f && heightDp < 100f -> Shape.TINY
        widthDp >= 1.7f * heightDp -> Shape.WIDE
        heightDp >= 1.7f * widthDp -> Shape.TALL
        else -> Shape.SQUARE
    }

    /** Outer padding dp - shrinks on tiny, grows on big. [base] is the user's padding setting:
     *  0 halves the natural padding, 2 adds half of it, anything else keeps it. */
    fun padding(widthDp: Float, heightDp: Float, base: Int): Int {
        val side = minOf(widthDp, heightDp)
        val natural = when {
            side < 70f -> 4
            side < 110f -> 8
            side < 200f -> 14
            else -> 18
        }
        return when (base) {
            0 -> natural / 2
            // Base 2 gives one and a half times natural: 14 becomes 7 + 14 = 21.
            2 -> natural / 2 + natural
            else -> natural
        }
    }

    /** Scale factor for the box size, stepped by its shorter side. */
    fun auto(widthDp: Float, heightDp: Float): Float {
        val side = minOf(widthDp, heightDp)
        return when {
            side < 70f -> 0.75f
            side < 100f -> 0.85f
            side < 160f -> 1.0f
            side < 260f -> 1.15f
            side < 400f -> 1.35f
            else -> 1.6f
        }
    }

    /** Density-aware (cols, rows) for a grid of small buttons: up to 5 columns at least 76 wide and
     *  rows at least 86 tall, both per unit of [sizeFactor]. [itemCount] <= 0 means 8; nothing to
     *  show gives (1, 0). */
    fun deviceGrid(
        widthPx: Float, heightPx: Float, sizeFactor: Float, itemCount: Int, available: Int,
    ): Pair<Int, Int> {
        val n = min(if (itemCount <= 0) 8 else itemCount, available)
        if (n <= 0) return Pair(1, 0)
        // Columns never exceed the item count: 3 items on a wide box get 3 columns, not 5.
        val cols = min((widthPx / (76f * sizeFactor)).toInt().coerceIn(1, 5), n)
        val rows = (heightPx / (sizeFactor * 86f)).toInt().coerceAtLeast(1)
        // Ceiling division: 7 items in 5 columns need 2 rows.
        val rowsNeeded = (n + cols - 1) / cols
        return Pair(cols, min(rows, rowsNeeded))
    }

    /** Density-aware row count for a vertical list of items. */
    fun deviceRows(heightPx: Float, sizeFactor: Float, detailed: Boolean, itemCount: Int, heightFill: Int): Int {
        val basePx = (if (detailed) 40f else 28f) * sizeFactor
        val fitCap = (heightPx / basePx).toInt().coerceAtLeast(1)
        val n = if (itemCount <= 0) 8 else itemCount
        // A heightFill of 0 or below yields 0 rows rather than a negative count.
        return min(fitCap, min(heightFill, n)).coerceAtLeast(if (heightFill > 0) 1 else 0)
    }

    /** (cols, rows) for a grid of stat cells, [lens] being the label lengths: picks the layout that
     *  shows the most cells, then the one that allows the largest text. */
    fun statGrid(
        widthPx: Float, heightPx: Float, lens: List<Int>, sizeFactor: Float,
    ): Pair<Int, Int> {
        if (lens.size <= 0) return Pair(1, 0)
        val minColWidth = 76f * sizeFactor     // floor: a cell must be at least this wide
        val minRowHeight = 40f * sizeFactor    // floor: a cell must be at least this tall
        val n = lens.size
        val maxCols = minOf(4, n)
        var bestCols = 1
        var bestRows = 1
        var bestShown = 0
        var bestTile = 0f
        for (c in 1..maxCols) {
            val colWidth = widthPx / c
            // One column is always tried even below the width floor, so some layout is always
            // chosen.
            if (colWidth < minColWidth && c > 1) continue
            val maxRows = (heightPx / minRowHeight).toInt().coerceAtLeast(1)
            val rowsNeeded = (n + c - 1) / c
            val r = minOf(maxRows, rowsNeeded)
            val shown = minOf(n, c * r)
            // Text size bound by the row height and by the longest shown label (at least 3 chars).
            val longest = (lens.take(shown).maxOrNull() ?: 3).coerceAtLeast(3)
            // Example: height 200 over 2 rows gives 48; width 150 with a 5-char label gives about
            // 51.7; tile is 48.
            val tile = min(heightPx / r * 0.48f, colWidth / (longest * 0.58f))
            // Equal counts prefer larger text; a tie in both keeps the fewer columns found first.
            if (shown > bestShown || (shown == bestShown && tile > bestTile)) {
                bestShown = shown; bestTile = tile
                bestCols = c; bestRows = r
            }
        }
        return Pair(bestCols, bestRows)
    }
}
