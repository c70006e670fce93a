@file:JvmName("GraphKt")

package com.solnora.juice

import android.content.Context

/**
 * Any context gives the same shared Graph.
 */
fun Context.getGraph(): Graph =
    Graph.get(this)
