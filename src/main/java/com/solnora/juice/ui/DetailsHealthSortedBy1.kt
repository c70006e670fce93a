/*
 * Orders pairs whose first element is a Session by that session's end, ascending.
 */
package com.solnora.juice.ui

import com.solnora.juice.data.Session

class DetailsHealthSortedBy1<T> : kotlin.Comparator<Any?> { override fun compare(a: Any?, b: Any?): Int = kotlin.comparisons.compareValues(((a as Pair<*, *>).first as Session).end, ((b as Pair<*, *>).first as Session).end) }
