/*
 * Wraps a bound receiver as a zero-argument function whose invoke dispatches on caseIndex, while
 * the other constructor arguments go straight to the superclass. Most cases call one method on the
 * receiver or read a value from it, and case 1 builds a content-capture wrapper gated on the
 * platform version. Case 5 recomputes l0.y_2 states for a set of event nodes. It either marks all
 * of them Inactive, or walks the ancestors of the active target assigning states and then sweeps
 * the rest. It finally calls b() on both collections and clears its flag.
 */
package app.compose.lambda

import G0.H0_2

import android.os.Build
import android.view.View

import androidx.room.J_2

import app.ui.window.D_2

import l0.A_2

import o.Q_2

/**
 * caseIndex is the only state this class adds to its superclass.
 */
class ReceiverFunction0(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val caseIndex: Int,
) : kotlin.jvm.internal.j_2(arity, boundReceiver, owner, name, signature, flags), Y4.a_2<Any?> {
    override fun invoke(): Any? = when (caseIndex) {
        // ComposeLambda case 0 builds this case with the name data, so each invoke returns t0 of
        // the captured state.
        0 -> {
            (receiver as H.f_2).t0()
        }
        1 -> {
            val view = receiver as View
            // K0.b_2.i runs only on API 30 and above. contentCaptureSession exists from API 29, so
            // below that the result is null, as it also is when the view has no session.
            if (Build.VERSION.SDK_INT >= 30) {
                K0.b_2.i(view)
            }
            val session = if (Build.VERSION.SDK_INT >= 29) view.contentCaptureSession else null
            if (session == null) null else K0.a_2(session, view)
        }
        2 -> {
            J_2.`_access$onClosed`(receiver as J_2)
            J4.u_2.a
        }
        // Cases 3 and 4 are identical: both call e on the D_2 receiver and return unit.
        3 -> {
            (receiver as D_2).e()
            J4.u_2.a
        }
        4 -> {
            (receiver as D_2).e()
            J4.u_2.a
        }
        5 -> {
            val manager = receiver as l0.i_2
            val owner = manager.a
            val activeTarget = owner.f()
            val targets = manager.c
            val eventNodes = manager.d
            // With no active target, every occupied event node is set to Inactive and no ancestor
            // walk happens.
            if (activeTarget == null) {
                // Walk the set's metadata words (8 slots each) and reset every occupied slot.
                val elements = eventNodes.b
                val metadata = eventNodes.a
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            // count is 8 for every group before the last and 7 for the last. With
                            // lastGroup 2, group 0 gives (0 - 2).inv() = 1, and 1 ushr 31 = 0;
                            // group 2 gives (0).inv() = -1, and -1 ushr 31 = 1.
                            val count = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until count) {
                                // A low byte under 128 marks an occupied slot, whose element sits
                                // at group * 8 + slot; group 2 slot 3 is element 19. Each step
                                // shifts the next slot's byte into the low position.
                                if ((slots and 0xffL) < 128L) {
                                    (elements[(group shl 3) + slot] as l0.g_2).W(l0.y_2.Inactive)
                                }
                                slots = slots shr 8
                            }
                            // Only the last group yields a count other than 8, so this ends the
                            // walk right after it.
                            if (count != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            } else if (activeTarget.x) {
                if (targets.c(activeTarget)) {
                    activeTarget.Z0()
                }
                // The state is read after Z0 may have run, so it reflects that call.
                val state = activeTarget.Y0()
                if (!activeTarget.a_3.x) {
                    D0.a_2.b("visitAncestors called on an unattached node")
                }
                var node: g0.n_2? = activeTarget.a_3
                var layoutNode = G0.l_2.y(activeTarget)
                var focusTargetCount = 0
                while (layoutNode != null) {
                    // The aggregate bits 0x1400 on the layout node's chain head gate the inner
                    // walk, so a chain with none of those bits is passed over as a whole.
                    if (((layoutNode.P.j_3 as g0.n_2).d and 0x1400) != 0) {
                        while (node != null) {
                            val kindSet = node.c_3
                            if ((kindSet and 0x1400) != 0) {
                                if ((kindSet and 0x400) != 0) {
                                    // focusTargetCount counts nodes carrying 0x400, starting from
                                    // the active target. A matching event node seen while the
                                    // count is 0 or 1 receives the target's state, and one reached
                                    // after a second 0x400 node gets ActiveParent.
                                    focusTargetCount++
                                }
                                if (node is l0.g_2 && eventNodes.c(node)) {
                                    if (focusTargetCount <= 1) {
                                        node.W(state)
                                    } else {
                                        node.W(l0.y_2.ActiveParent)
                                    }
                                    // eventNodes.k is called on each node handled here, before the
                                    // sweep below sets to Inactive what the set still holds.
                                    eventNodes.k(node)
                                }
                            }
                            node = node.e
                        }
                    }
                    layoutNode = layoutNode.s()
                    // Moving up a layer restarts the inner walk at field i of that layout node's
                    // chain; when s() yields null, both loops end.
                    val nodeChain = layoutNode?.P
                    node = if (nodeChain != null) nodeChain.i as H0_2 else null
                }
                // Reset the remaining event nodes that were not reached from the active target.
                val elements = eventNodes.b
                val metadata = eventNodes.a
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            val count = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until count) {
                                if ((slots and 0xffL) < 128L) {
                                    (elements[(group shl 3) + slot] as l0.g_2).W(l0.y_2.Inactive)
                                }
                                slots = slots shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            }

            // Runs after either branch: when the owner has no active target or its c reports
            // Inactive, owner.c() is called. Then b() is called on both collections and e is set
            // to false.
            if (owner.f() == null || owner.c.Y0() == l0.y_2.Inactive) {
                owner.c()
            }
            targets.b()
            eventNodes.b()
            manager.e = false
            J4.u_2.a
        }
        else -> A_2.b1((receiver as Q_2).E)
    }
}
