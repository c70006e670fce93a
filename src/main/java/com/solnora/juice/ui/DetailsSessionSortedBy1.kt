/*
 * Sorts Sample values ascending by t; non-Sample arguments fail the cast.
 */
package com.solnora.juice.ui

import com.solnora.juice.data.Sample

class DetailsSessionSortedBy1<T> : kotlin.Comparator<Any?> { override fun compare(a: Any?, b: Any?): Int = kotlin.comparisons.compareValues((a as Sample).t, (b as Sample).t) }
