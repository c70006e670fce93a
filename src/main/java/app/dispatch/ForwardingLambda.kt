/*
 * Packs up to three captured values and, by kind, casts them back and forwards them with the two
 * invoke arguments. Kinds 0, 2, 4, 5 and 6 treat arg0 as the composer for a composable call. Kind
 * 1 emits a node inline and runs the captured content inside it. Kind 3 passes both arguments as
 * strings to MainActivity.chargersTabAction. Any other kind reads arg0 as a float and moves a
 * shared offset by the amount the f1_2 helper reports as consumed. Kinds 2 through 5 return the
 * callee's result; the rest return J4.u_2.a.
 */
package app.dispatch

import com.solnora.juice.MainActivity
import com.solnora.juice.ui.settingsVersionSummary
import com.solnora.juice.ui.updateDialogContent
import com.solnora.juice.update.UpdateManifest
import com.solnora.juice.update.Updates
import r.c1_2
import r.f1_2

// Two-argument lambda group; [kind] selects which body runs.
class ForwardingLambda : Y4.e_2 {
    @JvmField val kind: Int
    @JvmField val owner: Any?
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?

    constructor(
        owner: Any?,
        arg1: Any?,
        arg2: a0.f_2?,
        changed: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.owner = owner
        this.arg1 = arg1
        this.arg2 = arg2
    }

    constructor(
        owner: Any?,
        arg1: Any?,
        arg2: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.owner = owner
        this.arg1 = arg1
        this.arg2 = arg2
    }

    override fun invoke(arg0: Any?, arg1: Any?): Any? =
        when (kind) {
            0 -> {
                val composer = arg0 as Q.j_2
                // The changed value here comes from the fixed constant 385, not from the second
                // invoke argument, which this branch does not read.
                val changedInt = Q.f_2.C(385)
                val paddingValues = this.arg1 as L.l0_2
                val content = this.arg2 as a0.f_2
                h0_2.e(this.owner as g0.o_2, paddingValues, content, composer, changedInt)
                J4.u_2.a
            }
            1 -> {
                val composer = arg0 as Q.j_2
                val intArg2 = arg1 as Int
                val flag = (intArg2 and 3) != 2
                val shouldComposeInt = intArg2 and 1
                val compositionObj = composer as Q.G_2
                if (compositionObj.O(shouldComposeInt, flag)) {
                    // L() reads the remembered slot. Only when it holds the Q.i_2.a marker is an
                    // I0 over the Q.b0_2 built and stored with f0, so later invocations read the
                    // stored callback back instead of building a new one.
                    var value = compositionObj.L()
                    if (value === Q.i_2.a) {
                        value = I0(this.arg1 as Q.b0_2, 1)
                        compositionObj.f0(value)
                    }
                    val callback = value as Y4.c_2
                    // The owner modifier is combined with that callback, and the result is what
                    // g0.a_2.c resolves into the value written under key d.
                    val containerModifier = E0.v_2.j(this.owner as g0.o_2, callback)
                    val defaultScopeProvider = u.n_2.d(g0.b_2.a, true)
                    val hash = java.lang.Long.hashCode(compositionObj.S)
                    val currentInt = compositionObj.l()
                    val firstActiveModifier = g0.a_2.c(composer, containerModifier)
                    val nodeFactory = G0.g_2.b
                    compositionObj.Y()
                    if (compositionObj.R) {
                        compositionObj.k(nodeFactory)
                    } else {
                        compositionObj.i0()
                    }
                    // The writes happen in this order between Y() and q(true). The captured
                    // content runs after d is written and before q(true), so whatever it emits is
                    // placed inside this node.
                    Q.f_2.A(composer, G0.g_2.f, defaultScopeProvider)
                    Q.f_2.A(composer, G0.g_2.e, currentInt)
                    Q.f_2.A(composer, G0.g_2.g, hash)
                    Q.f_2.x(composer, G0.g_2.h)
                    Q.f_2.A(composer, G0.g_2.d, firstActiveModifier)
                    (this.arg2 as a0.f_2).invoke(composer, 0)
                    compositionObj.q(true)
                } else {
                    compositionObj.R()
                }
                J4.u_2.a
            }
            2 -> {
                val composer = arg0 as Q.j_2
                MainActivity.diagnosticsDialogContent(
                    this.owner as MainActivity,
                    this.arg1 as String,
                    this.arg2 as Y4.a_2,
                    composer,
                    arg1 as Int,
                )
            }
            // The only kind where both invoke arguments are strings rather than a composer and an
            // int.
            3 -> MainActivity.chargersTabAction(
                this.owner as i5.B_2,
                this.arg1 as MainActivity,
                this.arg2 as Q.Z_2,
                arg0 as String,
                arg1 as String,
            )
            4 -> {
                val composer = arg0 as Q.j_2
                settingsVersionSummary(
                    this.owner as Updates.Ui,
                    this.arg1 as J4.i_2,
                    this.arg2 as Q.a0_2,
                    composer,
                    arg1 as Int,
                )
            }
            5 -> {
                val composer = arg0 as Q.j_2
                updateDialogContent(
                    this.owner as UpdateManifest,
                    this.arg1 as String,
                    this.arg2 as Updates.Download,
                    composer,
                    arg1 as Int,
                )
            }
            6 -> {
                val composer = arg0 as Q.j_2
                val changedInt2 = Q.f_2.C(49)
                val content = this.arg2 as a0.f_2
                val mirrorRenderer = this.owner as d0.e_2
                mirrorRenderer.a(this.arg1 as String, content, composer, changedInt2)
                J4.u_2.a
            }
            else -> {
                // Worked example: with offset.a = 10 and arg0 = 25, delta is 15. That delta goes
                // through d then h to give pull, which target.c applies with mode 1. The result,
                // passed through g then d, is added to offset.a, so offset advances only by what
                // was consumed.
                val floatArg3 = arg0 as Float
                val offset = this.owner as kotlin.jvm.internal.t_2
                val delta = floatArg3 - offset.a
                val rubberBandPx = this.arg1 as f1_2
                val pull = rubberBandPx.h(rubberBandPx.d(delta))
                val target = (this.arg2 as c1_2).a
                val consumed = rubberBandPx.d(rubberBandPx.g(target.c(target.k, pull, 1)))
                offset.a += consumed
                J4.u_2.a
            }
        }
}
