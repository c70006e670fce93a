/*
 * Orders pairs by nullable Long first element; nulls sort before numbers.
 */
package com.solnora.juice.ui

class DetailsSeriesLambda1SortedBy1<T> : kotlin.Comparator<Any?> { override fun compare(a: Any?, b: Any?): Int = kotlin.comparisons.compareValues((a as Pair<*, *>).first as Long?, (b as Pair<*, *>).first as Long?) }
