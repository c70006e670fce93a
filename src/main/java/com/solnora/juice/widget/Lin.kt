package com.solnora.juice.widget

import android.app.PendingIntent
import android.view.Gravity

/** Container that lays out [kids] vertically or horizontally. */
class Lin(
    val vertical: Boolean,
    /** Layout params of this container. */
    val lp: LayoutMode,
    val kids: List<Node>,
    val gravity: Int = Gravity.CENTER,
    val pad: Pad = Pad.ZERO,
    val click: PendingIntent? = null,
    val desc: String? = null,
) : Node()
