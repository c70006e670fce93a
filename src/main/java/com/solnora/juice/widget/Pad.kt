package com.solnora.juice.widget

/** Padding on each side: left, top, right, bottom. */
data class Pad(val l: Float = 0f, val t: Float = 0f, val r: Float = 0f, val b: Float = 0f) {
    companion object {
        val ZERO: Pad = Pad()
        /**
         * all(4f) gives Pad(4f, 4f, 4f, 4f).
         */
        fun all(v: Float): Pad = Pad(v, v, v, v)
    }
}
