/*
 * Pairs an L_2 value with an alpha behind the o_2 methods b() and c(); equality, hashing and
 * toString use only these two fields.
 */
package app.graphics

import app.graphics.o_2
import n0.L_2
import n0.m_2
import n0.p_2

class BrushStyle(@JvmField val value: L_2, @JvmField val alpha: Float) : o_2 {
    override fun a(): Long {
        p_2.h
        return p_2.g
    }

    override fun b(): m_2 {
        return value
    }

    override fun c(): Float {
        return alpha
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (value != other.value) return false
        // compareTo makes NaN equal NaN and tells 0.0 from -0.0, matching Float.hashCode so equal
        // styles hash alike.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$value, alpha=$alpha)"
    }
}
