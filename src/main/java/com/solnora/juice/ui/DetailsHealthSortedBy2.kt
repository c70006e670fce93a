/*
 * Orders Session values by their start value, earliest first, using compareValues.
 */
package com.solnora.juice.ui

import com.solnora.juice.data.Session

class DetailsHealthSortedBy2<T> : kotlin.Comparator<Any?> { override fun compare(a: Any?, b: Any?): Int = kotlin.comparisons.compareValues((a as Session).start, (b as Session).start) }
