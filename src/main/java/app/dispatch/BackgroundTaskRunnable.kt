/*
 * Runs one of three tasks chosen by classId, reading every input from five untyped fields that
 * each branch casts to the types it expects. Branch 0 runs a text measurement inside a trace
 * section and a nested state scope that is closed on both success and failure. Branch 1 blocks
 * until a task completes and hands its result to a handler. Any other id runs a block and reports
 * the outcome to two receivers. The fields are read only by position, so whoever builds an
 * instance must place each value where its branch casts it.
 */
package app.dispatch

import android.content.Context
import android.os.Trace
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutionException

/**
 * Values are stored by position only; a value of the wrong type in a slot fails with
 * ClassCastException when run() reaches its cast, not at construction.
 */
class BackgroundTaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val classId: Int,
) : Runnable {

    /**
     * Places block in second and label in third, the reverse of the parameter order, because the
     * else branch casts them that way; classId 2 falls through to that branch.
     */
    constructor(
        worker: g2.w_2,
        label: String,
        block: Y4.a_2<Any?>,
        liveState: androidx.lifecycle.C_2<Any?>,
        completer: i1.i_2<Any?>,
    ) : this(worker, block, label, liveState, completer, 2)

    override fun run() {
        when (classId) {
            0 -> {
                val style = first as R0.O_2
                val direction = second as d1.m_2
                val text = third as String
                val density = fourth as d1.c_2
                val resolver = fifth as V0.i_2
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    val current = e0.o_2.j()
                    // If the current value is not an e0.b_2, the safe cast yields null and the
                    // branch throws IllegalStateException before any measurement.
                    val snapshot = (current as? e0.b_2)?.C(null, null)
                        ?: throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
                    try {
                        // The value returned here is restored through e0.f_2.q in the finally
                        // below, so it is put back even when measurement throws.
                        val previous = snapshot.j()
                        try {
                            val resolved = R0.F_2.h(style, direction)
                            // The same value is passed as both the third and fourth arguments.
                            val empty = K4.w_2.a
                            val intrinsics = Z0.c_2(text, resolved, empty, empty, resolver, density)
                            // The results of d() and a() are not kept; the calls are made only for
                            // what they do.
                            intrinsics.d()
                            intrinsics.a()
                        } finally {
                            e0.f_2.q(previous)
                        }
                    } catch (e: Throwable) {
                        snapshot.c()
                        throw e
                    }
                    // w().d() runs only on success and must come before c().
                    snapshot.w().d()
                    snapshot.c()
                } finally {
                    // Pairs with beginSection on every path, including the IllegalStateException
                    // thrown above.
                    Trace.endSection()
                }
                return
            }
            1 -> {
                val source = second as TaskCompletionSource<Any?>
                val context = third as Context
                val config = fourth as L3.y_2
                val settings = fifth as R3.k_2
                val handler = first as L3.n_2
                try {
                    // Tasks.await blocks the calling thread until the task finishes, so this
                    // branch has to run on a worker thread.
                    handler.a(context, Tasks.await(source.task) as K3.e_2, config, settings)
                    return
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                } catch (e: ExecutionException) {
                    throw RuntimeException(e)
                }
            }
            else -> {
                val label = third as String
                val block = second as Y4.a_2<Any?>
                val liveState = fourth as androidx.lifecycle.C_2<Any?>
                val completer = fifth as i1.i_2<Any?>
                first as g2.w_2
                // Read once, so endSection runs only if beginSection did.
                val tracing = a2.a_2.a()
                try {
                    if (tracing) {
                        Trace.beginSection(h2.s_2.L(label))
                    }
                    try {
                        // On normal completion, the same value g2.w_2.b is delivered to liveState
                        // and then to completer.
                        block.invoke()
                        val success = g2.w_2.b
                        liveState.g(success)
                        completer.a(success)
                    } catch (e: Throwable) {
                        liveState.g(g2.z_2(e))
                        completer.b(e)
                    }
                } finally {
                    if (tracing) {
                        Trace.endSection()
                    }
                }
                return
            }
        }
    }
}
