/*
 * Orders Session values by start in reverse, latest first, by swapping arguments.
 */
package com.solnora.juice.ui

import com.solnora.juice.data.Session

class DetailsHealthSortedByDescending1<T> : kotlin.Comparator<Any?> { override fun compare(a: Any?, b: Any?): Int = kotlin.comparisons.compareValues((b as Session).start, (a as Session).start) }
