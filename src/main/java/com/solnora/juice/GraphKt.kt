@file:JvmName("GraphKt")

package com.solnora.juice

import android.content.Context

/**
 * Any context gives the same shared Graph.
 */
fun Context.getGraph(): Graph =
    Graph.get(this)

/** The same Graph as a plain function; its JVM name keeps it apart from the extension. */
@JvmName("graphOf")
fun getGraph(ctx: Context): Graph = Graph.get(ctx)

@get:JvmName("graph")
val Context.graph: Graph get() = Graph.get(this)
