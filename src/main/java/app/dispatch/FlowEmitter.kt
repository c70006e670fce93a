/*
 * Handles each value sent to the collector with the branch chosen by kind, reading up to four
 * captured values by cast. Kind 0 routes a Boolean into one of two A.h0_2 calls, kind 1 turns
 * version arrays into sets of changed table names, kind 2 restarts one launched job per value, and
 * kind 3 and the fallback track press, hover and focus interactions as flags. State lives in the
 * captured Ref holders and objects, so it persists across the emits of one instance.
 */
package app.dispatch

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Flow collector whose handling of each value is selected by [kind]. */
class FlowEmitter(val capturedB: Any?, val capturedC: Any?, val capturedD: Any?, val capturedE: Any?, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val active = value as Boolean
                val fieldState = capturedB as A.m0_2
                when {
                    // A.h0_2.u runs only when the value is true and fieldState.b() also holds.
                    // Every other case, including true with b() false, calls A.h0_2.k.
                    active && fieldState.b() -> {
                        val manager = capturedD as L.l0_2
                        // The manager's current value and mapping are read at the moment of each
                        // emit.
                        val currentValue = manager.n()
                        val mapping = manager.b
                        A.h0_2.u(capturedC as W0.w_2, fieldState, currentValue, capturedE as W0.k_2, mapping)
                    }
                    else -> {
                        A.h0_2.k(fieldState)
                    }
                }
            }
            1 -> emitChangedTables(value as IntArray)
            2 -> {
                val jobRef = capturedB as Ref.ObjectRef<Any?>
                // The previous job is cancelled and joined before a new one is launched, so a new
                // block starts only after the earlier one has finished.
                val previous = jobRef.element as Job?
                if (previous != null) {
                    previous.cancel(m5.q_2("Child of the scoped flow was cancelled"))
                    previous.join()
                }
                val block = m5.k_2(capturedD as m5.n_2, capturedE as FlowCollector<Any?>, value, null)
                // UNDISPATCHED starts the block at once in the emitting coroutine until its first
                // suspension. The job is stored so the next emit can cancel it.
                jobRef.element = (capturedC as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED, block = block as suspend CoroutineScope.() -> Unit)
            }
            3 -> {
                val interaction = value as s.j_2
                val focusCount = capturedD as Ref.IntRef
                val hoverCount = capturedC as Ref.IntRef
                val pressCount = capturedB as Ref.IntRef
                // Both s.n_2 and s.l_2 lower the press count, and interaction types not listed
                // leave all counts unchanged.
                when (interaction) {
                    is s.m_2 -> pressCount.element++
                    is s.n_2 -> pressCount.element--
                    is s.l_2 -> pressCount.element--
                    is s.h_2 -> hoverCount.element++
                    is s.i_2 -> hoverCount.element--
                    is s.d_2 -> focusCount.element++
                    is s.e_2 -> focusCount.element--
                }
                // Flags come from counts, not from the last event: two presses then one release
                // leave a count of 1, so pressed stays true.
                val pressed = pressCount.element > 0
                val hovered = hoverCount.element > 0
                val focused = focusCount.element > 0
                val node = capturedE as o.J_2
                var changed = false
                // Each node field is written only when it differs, and changed records whether any
                // of the three moved.
                if (node.z != pressed) {
                    node.z = pressed
                    changed = true
                }
                if (node.A != hovered) {
                    node.A = hovered
                    changed = true
                }
                if (node.B != focused) {
                    node.B = focused
                    changed = true
                }
                if (changed) {
                    // G0.l_2.m runs at most once per emit, and only after a flag really changed.
                    G0.l_2.m(node)
                }
            }
            else -> onEvent(value as s.j_2)
        }
    }

    /**
     * The checks run in order: presses, then hovers, then focuses. Each matching type updates its
     * list and its flag on state (c for press, b for hover, a for focus) and returns at once.
     */
    suspend fun onEvent(interaction: s.j_2) {
        val presses = capturedB as q5.c_2
        val state = capturedC as z.c_2
        when (interaction) {
            is s.m_2 -> {
                presses.a(interaction)
                state.c(true)
                return
            }
            is s.n_2 -> {
                presses.b(interaction.a)
                // After a removal the flag follows whether presses.a is still non-null, not just
                // the type of the event.
                state.c(presses.a != null)
                return
            }
            is s.l_2 -> {
                presses.b(interaction.a)
                state.c(presses.a != null)
                return
            }
        }
        val hovers = capturedD as q5.c_2
        when (interaction) {
            is s.h_2 -> {
                hovers.a(interaction)
                state.b(true)
                return
            }
            is s.i_2 -> {
                hovers.b(interaction.a)
                state.b(hovers.a != null)
                return
            }
        }
        val focuses = capturedE as q5.c_2
        when (interaction) {
            is s.d_2 -> {
                focuses.a(interaction)
                state.a(true)
                return
            }
            is s.e_2 -> {
                focuses.b(interaction.a)
                state.a(focuses.a != null)
                return
            }
        }
        // This loop is reached only when the interaction matched none of the seven handled types.
        for (entry in state.b.b) {
            (entry as Map.Entry<*, *>).key as z.a_2
        }
    }

    /** Emits all table names on the first call, afterwards only those whose version differs from the stored array. */
    suspend fun emitChangedTables(newVersions: IntArray) {
        val versionsRef = capturedB as Ref.ObjectRef<Any?>
        val previousVersions = versionsRef.element
        val tableNames = capturedD as Array<String>
        val collector = capturedC as FlowCollector<Set<String>>
        if (previousVersions == null) {
            collector.emit(tableNames.toSet())
        } else {
            val changedTables = ArrayList<String>()
            // capturedE maps each name's position to its slot in the version arrays. Example:
            // names [x, y], ids [0, 3], stored [1,0,0,5], new [1,0,0,6] gives {y}.
            for ((i, tableName) in tableNames.withIndex()) {
                val stored = versionsRef.element ?: throw IllegalStateException("Required value was null.")
                val tableId = (capturedE as IntArray)[i]
                if ((stored as IntArray)[tableId] != newVersions[tableId]) {
                    changedTables.add(tableName)
                }
            }
            // When no slot changed, nothing is emitted.
            if (changedTables.isNotEmpty()) {
                collector.emit(changedTables.toSet())
            }
        }
        // The new array is stored on every call, the first included, so the next call compares
        // against it.
        versionsRef.element = newVersions
    }
}
