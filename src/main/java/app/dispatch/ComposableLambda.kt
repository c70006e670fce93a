/*
 * Holds the captured values in untyped fields and, on invoke, casts them back and runs one of two
 * composable bodies chosen by kind. Kind 0 checks the changed bits in arg1. When O allows
 * composition, it emits a node whose policy is a K_2 built from the fields, then works out the
 * boolean passed to h0_2.f and decides whether h0_2.g runs. Any other kind forwards every field to
 * D1_2.c. Both bodies return J4.u_2.a.
 */
package app.dispatch

import M.D1_2
import M.G1_2
import M.h1_2

// Composable two-argument lambda group; [kind] selects which body runs.
class ComposableLambda : Y4.e_2 {
    /**
     * Selects the invoke branch: 0 runs the inline node body, and any other value forwards to
     * D1_2.c.
     */
    @JvmField val kind: Int
    @JvmField val owner: Any?
    @JvmField val model: Any?
    @JvmField val flag: Boolean
    @JvmField val handler: Any?
    @JvmField val callbacks: Any?
    @JvmField val modifier: Any?
    @JvmField val content: Any?
    @JvmField val changedFlags: Int

    constructor(
        owner: Any?,
        model: Any?,
        flag: Boolean,
        handler: Any?,
        callbacks: Any?,
        modifier: Any?,
        content: Any?,
        changedFlags: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.owner = owner
        this.model = model
        this.flag = flag
        this.handler = handler
        this.callbacks = callbacks
        this.modifier = modifier
        this.content = content
        this.changedFlags = changedFlags
    }

    override fun invoke(arg0: Any?, arg1: Any?): Any? =
        when (kind) {
            0 -> {
                val composer = arg0 as Q.j_2
                val intArg2 = arg1 as Int
                var z = true
                // The low two bits of arg1 set the pair passed to O. For example, arg1 = 2 gives
                // (0, false) and arg1 = 3 gives (1, true). When O returns false, only R() is
                // called.
                val shouldCompose = (intArg2 and 3) != 2
                val shouldComposeInt = intArg2 and 1
                val compositionObj = composer as Q.G_2
                if (compositionObj.O(shouldComposeInt, shouldCompose)) {
                    val value3 = model as m0_2
                    val textValue = callbacks as W0.v_2
                    val mapping = modifier as W0.p_2
                    val density = content as d1.c_2
                    val measurePolicy = K_2(
                        value3,
                        handler as Y4.c_2,
                        textValue,
                        mapping,
                        density,
                        changedFlags,
                    )
                    val a2 = g0.l_2.a
                    val hash = java.lang.Long.hashCode(compositionObj.S)
                    val currentInt = compositionObj.l()
                    val firstActiveModifier = g0.a_2.c(composer, a2)
                    val nodeFactory = G0.g_2.b
                    // Y() opens the node. When R is set, a new node is made from nodeFactory
                    // through k; otherwise i0() is called instead. The writes that follow go
                    // between this and q(true).
                    compositionObj.Y()
                    if (compositionObj.R) {
                        compositionObj.k(nodeFactory)
                    } else {
                        compositionObj.i0()
                    }
                    Q.f_2.A(composer, G0.g_2.f, measurePolicy)
                    Q.f_2.A(composer, G0.g_2.e, currentInt)
                    Q.f_2.A(composer, G0.g_2.g, hash)
                    Q.f_2.x(composer, G0.g_2.h)
                    Q.f_2.A(composer, G0.g_2.d, firstActiveModifier)
                    compositionObj.q(true)
                    // z stays true only when value3.a() is not Y_2.None, value3.c() is non-null,
                    // its S() is true and flag is set. For example, a null c() or a false flag
                    // gives false.
                    val handleState = value3.a()
                    if (handleState != Y_2.None && value3.c() != null) {
                        val coordinates = value3.c()!!
                        if (!coordinates.S() || !flag) {
                            z = false
                        }
                    } else {
                        z = false
                    }
                    val containerView = owner as L.l0_2
                    h0_2.f(containerView, z, composer, 0)
                    // Both paths open a group with W and close it with q(false), each with its own
                    // key. h0_2.g runs only for Y_2.Cursor with flag set.
                    if (value3.a() == Y_2.Cursor && flag) {
                        compositionObj.W(-714666198)
                        h0_2.g(containerView, composer, 0)
                        compositionObj.q(false)
                    } else {
                        compositionObj.W(-714589318)
                        compositionObj.q(false)
                    }
                } else {
                    compositionObj.R()
                }
                J4.u_2.a
            }
            else -> {
                val composer = arg0 as Q.j_2
                // Bit 0 is forced on before Q.f_2.C; for example, changedFlags 6 becomes 7.
                val changedInt = Q.f_2.C(changedFlags or 1)
                D1_2.c(
                    this.owner as G1_2,
                    this.model as g0.o_2,
                    this.flag,
                    handler as h1_2,
                    callbacks as s.k_2,
                    modifier as a0.f_2,
                    content as a0.f_2,
                    composer,
                    changedInt,
                )
                J4.u_2.a
            }
        }
}
