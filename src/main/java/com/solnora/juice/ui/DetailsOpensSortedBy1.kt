/*
 * Orders OpenEvent values by their time field, earliest first, via compareValues.
 */
package com.solnora.juice.ui

import events.OpenEvent

class DetailsOpensSortedBy1<T> : kotlin.Comparator<Any?> { override fun compare(a: Any?, b: Any?): Int = kotlin.comparisons.compareValues((a as OpenEvent).time, (b as OpenEvent).time) }
