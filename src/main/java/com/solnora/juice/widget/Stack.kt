package com.solnora.juice.widget

/** Container node holding image children. */
class Stack(val kids: List<Img>, val desc: String? = null, val pad: Pad = Pad.ZERO) : Node()
