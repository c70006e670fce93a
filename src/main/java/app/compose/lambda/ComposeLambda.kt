/*
 * Packs eighteen numbered bodies plus a fallback into one two-argument function object. The
 * constructor fixes a case index and two captured values, and each invoke call casts those values
 * and its own two arguments to the types that case expects. Every case except 4 and 17 takes a
 * composer as its first argument, then either forwards to a content function or emits a layout
 * node around captured content. Case 4 fills a menu builder from text classification results, and
 * case 17 draws onto a Canvas. A caseIndex that does not match the stored argument types fails at
 * its first cast.
 */
package app.compose.lambda

import F.r_2
import F.x_2

import L.Y_2
import L.l0_2

import M.V1_2
import M.c2_2

import N.U_2

import Q.G_2
import Q.V0_2
import Q.Z_2
import Q.b0_2

import R0.F_2
import R0.N_2
import R0.O_2

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.textclassifier.TextClassification

import com.solnora.juice.MainActivity
import com.solnora.juice.ui.ComponentsKt
import com.solnora.juice.ui.DeviceDetailState
import com.solnora.juice.ui.DeviceScreensKt
import com.solnora.juice.ui.SettingsActions
import com.solnora.juice.ui.SettingsScreenKt
import com.solnora.juice.ui.UpdateDialogsKt
import com.solnora.juice.update.Updates
import com.solnora.juice.widget.Kit
import com.solnora.juice.widget.RingBox

import i5.B_2

import u.M_2
import u.f0_2
import u.j0_2
import u.m0_2
import u.o0_2

/**
 * caseIndex selects the branch in invoke; firstArg and secondArg are the captured values that
 * branch casts, and no case reassigns them.
 */
class ComposeLambda(
    @JvmField val caseIndex: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
) : Y4.e_2<Any?, Any?, Any?> {

    /**
     * Builds case 1 and ignores the marker; data goes to firstArg and menu to secondArg because
     * case 1 casts them in that order.
     */
    constructor(menu: D.g_2, data: D.c_2, marker: Int) : this(1, data, menu)

    /**
     * Reorders into the primary constructor; the marker argument is discarded.
     */
    constructor(firstArg: Any?, marker: Int, caseIndex: Int, secondArg: Any?) : this(caseIndex, firstArg, secondArg)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(varArg0: Any?, varArg1: Any?): Any? {
        // These three are read on every call whatever the case: scope is passed to content in
        // cases 6 and 9, modifier seeds the chains in cases 5, 6 and 9, and unit is returned by
        // the cases that do not return their callee's result.
        val scope = m0_2.a
        val modifier = g0.l_2.a
        val unit = J4.u_2.a
        return when (caseIndex) {
            0 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                val composerImpl = composer as G_2
                // Skip when nothing changed and the composer allows skipping.
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val contextMenuState = firstArg as H.f_2
                    // Both inputs to O come from the caller's changed flags: changed = 2 gives 0
                    // and false, changed = 3 gives 1 and true. When O returns false, the else
                    // branch calls R instead of running the body.
                    val stateChanged = composerImpl.f(contextMenuState)
                    var remembered = composerImpl.L()
                    // The value is rebuilt when f reports that the context-menu state changed, or
                    // when the slot read by L is identical to Q.i_2.a. Otherwise the value stored
                    // on an earlier pass is reused.
                    if (stateChanged || remembered === Q.i_2.a) {
                        // The wrapped function is ReceiverFunction0 case 0, which calls t0 on
                        // contextMenuState; the result of Q.f_2.p is stored with f0, so later
                        // passes take the reuse path.
                        remembered = Q.f_2.p(
                            ReceiverFunction0(
                                0, contextMenuState, H.f_2::class.java, "data",
                                "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                                0,
                            )
                        )
                        composerImpl.f0(remembered)
                    }
                    // Reading value on each pass lets case 0 feed r_2.a whatever the remembered
                    // wrapper yields now, whereas case 1 calls the same r_2.a with data fixed at
                    // construction.
                    val data = (remembered as V0_2<*>).value as D.c_2
                    r_2.a(secondArg as D.g_2, data, composer, 0)
                } else {
                    composerImpl.R()
                }
                unit
            }
            1 -> {
                val composer = varArg0 as Q.j_2
                // Unlike case 0, the caller's flags are ignored and Q.f_2.C(1) supplies the value
                // passed on; cases 7, 8 and the fallback do the same, while cases 2 and 3 use
                // C(49).
                val changed = Q.f_2.C(1)
                r_2.a(secondArg as D.g_2, firstArg as D.c_2, composer, changed)
                unit
            }
            2 -> {
                val composer = varArg0 as Q.j_2
                val changed = Q.f_2.C(49)
                val drawable = secondArg as Drawable
                (firstArg as x_2).a(drawable, composer, changed)
                unit
            }
            3 -> {
                val composer = varArg0 as Q.j_2
                val changed = Q.f_2.C(49)
                val content = secondArg as a0.f_2
                p2.f_2.f(firstArg as g0.o_2, content, composer, changed)
                unit
            }
            4 -> {
                val builder = varArg0 as C.a_2
                val context = varArg1 as Context
                val manager = firstArg as l0_2
                val enabled = manager.j()
                val annotatedText = manager.m()
                var classification: TextClassification? = null
                // text is taken from field b of the annotated text and stays null when m returns
                // null, which routes control to the default-items branch below.
                val text: String? = if (annotatedText != null) annotatedText.b else null
                val selection = manager.v
                val transformedSelection: N_2?
                if (selection != null) {
                    val offsetMapping = manager.b
                    // The selection is packed into one Long: the high 32 bits hold the start and
                    // the low 32 bits the end, and each is mapped through offsetMapping.b. For
                    // packed = (3L shl 32) or 7L, the raw offsets are 3 and 7.
                    val packed = selection.a
                    val range = F_2.b(
                        offsetMapping.b((packed shr 32).toInt()),
                        offsetMapping.b((packed and 0xffffffffL).toInt()),
                    )
                    transformedSelection = N_2(range)
                } else {
                    transformedSelection = null
                }
                val textClassifier = manager.i
                // Built before any branch so that every path below can add the default items; the
                // trailing 6 is passed as given.
                val addDefaultItems = A.m_2(manager, secondArg as B_2, context, 6)
                val compositionLocal = L.x_2.a
                if (text != null && transformedSelection != null && textClassifier != null) {
                    val request = textClassifier.e
                    // A stored result is used only if N_2.b matches its range against the
                    // transformed selection and its text equals the current text; otherwise
                    // classification stays null. request.i(null) runs whenever d() is true,
                    // whether or not the result matched.
                    if (request.d()) {
                        val result = textClassifier.g.value as Y_2?
                        classification = if (result != null) {
                            val resultRange = result.b
                            if (N_2.b(transformedSelection.a, resultRange) && text == result.a) {
                                result.c_3
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        request.i(null)
                    }
                    // Without a usable classification the menu gets only the default items,
                    // followed by the B.b_2.a call below.
                    if (classification == null) {
                        addDefaultItems.invoke(builder)
                    } else {
                        val empty = classification.actions.isEmpty()
                        val source = textClassifier.h
                        // The first action is added with index 0, ahead of the defaults. With no
                        // actions, an item with index -1 is added only when there is an icon or a
                        // non-empty label and also an intent or a click listener.
                        if (!empty) {
                            builder.a.a(D.h_2(source, classification, 0))
                        } else if ((classification.icon != null ||
                                !TextUtils.isEmpty(classification.label)) &&
                            (classification.intent != null || classification.onClickListener != null)
                        ) {
                            builder.a.a(D.h_2(source, classification, -1))
                        }
                        addDefaultItems.invoke(builder)
                        val actions = classification.actions
                        val size = actions.size
                        // Actions after the first are added after the defaults. For three actions
                        // the order is index 0, default items, index 1, index 2; index 0 is
                        // skipped here because it was added above.
                        for (index in 0 until size) {
                            val action = actions[index]
                            if (index > 0) {
                                builder.a.a(D.h_2(source, classification, index))
                            }
                        }
                    }
                    // B.b_2.a runs whenever text and selection are both present, in either branch,
                    // and it gets the transformed range rather than the raw packed selection.
                    B.b_2.a(builder, context, enabled, text, transformedSelection.a)
                } else {
                    // Reached when the classifier, text or selection is missing: the defaults come
                    // first, and the extra call still runs when only the classifier is absent.
                    addDefaultItems.invoke(builder)
                    if (text != null && transformedSelection != null) {
                        B.b_2.a(builder, context, enabled, text, transformedSelection.a)
                    }
                }
                unit
            }
            5 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                val composerImpl = composer as G_2
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val paddedModifier = u.b_2.s(modifier, M.k_2.g)
                    // firstArg is only tested for null here: null picks g0.b_2.w and anything else
                    // picks g0.b_2.x.
                    val alignment: g0.e_2 = if (firstArg == null) g0.b_2.w else g0.b_2.x
                    val alignedModifier = paddedModifier.c(M_2(alignment))
                    val measurePolicy = u.n_2.d(g0.b_2.a, false)
                    val compositeKeyHash = composerImpl.S.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = g0.a_2.c(composer, alignedModifier)
                    val nodeFactory = G0.g_2.b
                    // Cases 5, 6 and 9 share this exact sequence: Y, then k with the node factory
                    // when R is true or i0 otherwise, then the five setter calls, the content, and
                    // q(true). The three copies differ only in modifier, measure policy and
                    // content call.
                    composerImpl.Y()
                    if (composerImpl.R) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.i0()
                    }
                    Q.f_2.A(composer, G0.g_2.f, measurePolicy)
                    Q.f_2.A(composer, G0.g_2.e, localMap)
                    Q.f_2.A(composer, G0.g_2.g, compositeKeyHash)
                    Q.f_2.x(composer, G0.g_2.h)
                    Q.f_2.A(composer, G0.g_2.d, materialized)
                    (secondArg as Y4.e_2<Any?, Any?, Any?>).invoke(composer, 0)
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                unit
            }
            6 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                val composerImpl = composer as G_2
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    // Padding from firstArg is applied on top of o0_2.a with M.n_2.c and M.n_2.d;
                    // case 9 differs only in passing Float.NaN and c2_2.a in their place.
                    val paddedModifier = u.b_2.s(o0_2.a(modifier, M.n_2.c, M.n_2.d), firstArg as f0_2)
                    // Cases 6 and 9 build the same measure policy from u.h_2.e and g0.b_2.u with
                    // flags 54.
                    val measurePolicy = j0_2.a(u.h_2.e, g0.b_2.u, composer, 54)
                    val compositeKeyHash = composerImpl.S.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = g0.a_2.c(composer, paddedModifier)
                    val nodeFactory = G0.g_2.b
                    composerImpl.Y()
                    if (composerImpl.R) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.i0()
                    }
                    Q.f_2.A(composer, G0.g_2.f, measurePolicy)
                    Q.f_2.A(composer, G0.g_2.e, localMap)
                    Q.f_2.A(composer, G0.g_2.g, compositeKeyHash)
                    Q.f_2.x(composer, G0.g_2.h)
                    Q.f_2.A(composer, G0.g_2.d, materialized)
                    (secondArg as Y4.f_2).c(scope, composer, 6)
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                unit
            }
            7 -> {
                val composer = varArg0 as Q.j_2
                val changed = Q.f_2.C(1)
                val navigation = secondArg as p2.n_2
                (firstArg as M.B_2).a(navigation, composer, changed)
                unit
            }
            8 -> {
                val composer = varArg0 as Q.j_2
                val changed = Q.f_2.C(1)
                val content = secondArg as Y4.e_2<Any?, Any?, Any?>
                V1_2.a(firstArg as O_2, content, composer, changed)
                unit
            }
            9 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                val composerImpl = composer as G_2
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val paddedModifier = u.b_2.s(o0_2.a(modifier, Float.NaN, c2_2.a), firstArg as f0_2)
                    val measurePolicy = j0_2.a(u.h_2.e, g0.b_2.u, composer, 54)
                    val compositeKeyHash = composerImpl.S.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = g0.a_2.c(composer, paddedModifier)
                    val nodeFactory = G0.g_2.b
                    composerImpl.Y()
                    if (composerImpl.R) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.i0()
                    }
                    Q.f_2.A(composer, G0.g_2.f, measurePolicy)
                    Q.f_2.A(composer, G0.g_2.e, localMap)
                    Q.f_2.A(composer, G0.g_2.g, compositeKeyHash)
                    Q.f_2.x(composer, G0.g_2.h)
                    Q.f_2.A(composer, G0.g_2.d, materialized)
                    (secondArg as a0.f_2).c(scope, composer, 6)
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                unit
            }
            10 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                val composerImpl = composer as G_2
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    (firstArg as a0.f_2).c(secondArg as U_2, composer, 6)
                } else {
                    composerImpl.R()
                }
                unit
            }
            11 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                // Cases 11 to 16 pass the caller's changed value through untouched and return
                // whatever the named content function returns, not unit.
                MainActivity.mainContent(firstArg as MainActivity, secondArg as String, composer, changed)
            }
            12 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                ComponentsKt.labelContent(firstArg as t0.f_2, secondArg as String, composer, changed)
            }
            13 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                DeviceScreensKt.deviceDetailContent(
                    firstArg as DeviceDetailState,
                    secondArg as Y4.c_2<Any?, Any?>,
                    composer,
                    changed,
                )
            }
            14 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                SettingsScreenKt.settingsActionsContent(firstArg as SettingsActions, secondArg as b0_2, composer, changed)
            }
            15 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                SettingsScreenKt.settingsStatesContent(firstArg as Z_2, secondArg as Z_2, composer, changed)
            }
            16 -> {
                val composer = varArg0 as Q.j_2
                val changed = varArg1 as Int
                UpdateDialogsKt.updateDialogContent(
                    firstArg as Updates.Ui,
                    secondArg as Y4.c_2<Any?, Any?>,
                    composer,
                    changed,
                )
            }
            17 -> {
                // Case 17 is the only one without a composer: varArg0 must be a Canvas and varArg1
                // a boxed Float, and the captured secondArg is handed to Kit.drawRingBox alongside
                // them.
                val canvas = varArg0 as Canvas
                val fraction = varArg1 as Float
                Kit.drawRingBox(
                    firstArg as RingBox,
                    secondArg as Y4.e_2<Any?, Any?, Any?>,
                    canvas,
                    fraction,
                )
            }
            else -> {
                // Reached for every caseIndex other than 0 to 17, negatives included, so an
                // unexpected index lands here and fails at the q.d_2 cast if the captured values
                // are of another type.
                val composer = varArg0 as Q.j_2
                val changed = Q.f_2.C(1)
                (firstArg as q.d_2).a(secondArg as q.c_2, composer, changed)
                unit
            }
        }
    }
}
