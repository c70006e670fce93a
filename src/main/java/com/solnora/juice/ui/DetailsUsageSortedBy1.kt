/*
 * Orders Sample values by t, smallest first; equal t gives zero.
 */
package com.solnora.juice.ui

import com.solnora.juice.data.Sample

class DetailsUsageSortedBy1<T> : kotlin.Comparator<Any?> { override fun compare(a: Any?, b: Any?): Int = kotlin.comparisons.compareValues((a as Sample).t, (b as Sample).t) }
