package com.solnora.juice.sync

import com.google.android.gms.tasks.TaskCompletionSource

import kotlinx.coroutines.tasks.await

/** One-shot read of the referenced document through a snapshot listener registered on the client. */
internal suspend fun J3.g_2.joinDoc(): Any? {
    val result = TaskCompletionSource<Any?>()
    val registration = TaskCompletionSource<Any?>()
    val options = L3.g_2()
    options.a = true
    options.b = true
    options.c = true
    val executor = S3.l_2.b
    val listener = J3.d_2(result, registration, 0)
    val handler = J3.e_2(this, listener, 0)
    val eventListener = L3.b_2(executor, handler)
    val query = L3.v_2.a(this.a.a)
    val client = this.b.i
    val handle: J3.f_2
    // Registration with the manager and building the handle both happen under the client's lock,
    // after client.s(), so the handle pairs with that exact target.
    synchronized(client) {
        client.s()
        val manager = client.c as L3.n_2
        val target = manager.b(query, options, eventListener)
        handle = J3.f_2(eventListener, manager, target, 0)
    }
    // The listener gets its own registration so it can detach after the first result.
    registration.setResult(handle)
    // Suspends until the listener completes result; nothing here adds a timeout.
    return result.task.await()
}
