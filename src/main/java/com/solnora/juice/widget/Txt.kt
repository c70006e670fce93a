package com.solnora.juice.widget

import android.view.Gravity

/** Text leaf: size, color token, layout, gravity, optional bold. */
class Txt(
    val text: String,
    val dp: Float,
    val color: SizePair,
    val lp: LayoutMode = LayoutMode.WW,
    val gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
    val bold: Boolean = false,
    val pad: Pad = Pad.ZERO,
    /** View tag; empty by default. */
    val tag: String = "",
) : Node()
