/*
 * Runs one of several bodies chosen by the integer kind fixed at construction, reading its two
 * captured values by cast and only the call arguments that body needs. Kinds 0, 1 and 20 share one
 * pattern: read a slot with L(), compare it by identity with the sentinel Q.i_2.a, and build a new
 * value and pass it to f0 only when the slot holds that sentinel or a guarding input reports a
 * change. Kinds 4 through 19 forward to named UI functions, kind 3 applies a typeface span, and
 * any other kind clears a field on a captured r5.c_2. A captured value or argument of the wrong
 * type fails with ClassCastException.
 */
package app.dispatch

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.solnora.juice.ui.AlarmsState
import com.solnora.juice.ui.ChangesState
import com.solnora.juice.ui.ChargersState
import com.solnora.juice.ui.DeviceRowState
import com.solnora.juice.ui.DevicesState
import com.solnora.juice.ui.ExactState
import com.solnora.juice.ui.HealthState
import com.solnora.juice.ui.HeatState
import com.solnora.juice.ui.HistoryInsights
import com.solnora.juice.ui.HistoryState
import com.solnora.juice.ui.NowState
import com.solnora.juice.ui.PairState
import com.solnora.juice.ui.RunsState
import com.solnora.juice.ui.SettingsActions
import com.solnora.juice.ui.SettingsState
import com.solnora.juice.ui.changesContent
import com.solnora.juice.ui.chargersContent
import com.solnora.juice.ui.deviceRowCard
import com.solnora.juice.ui.drawAlertSoundRow
import com.solnora.juice.ui.drawChargeRows
import com.solnora.juice.ui.exactScreenSection
import com.solnora.juice.ui.heatContent
import com.solnora.juice.ui.historyInsightsSection
import com.solnora.juice.ui.permissionsSection
import com.solnora.juice.ui.readingsWrapper
import com.solnora.juice.ui.renderAppBarActions
import com.solnora.juice.ui.renderTemperatureCard
import com.solnora.juice.ui.runsCard
import com.solnora.juice.ui.sessionList
import com.solnora.juice.ui.statsGridContent
import com.solnora.juice.ui.syncAppBarAction
import kotlinx.coroutines.CoroutineScope

/** Three-argument function whose body is selected by [kind]; [capturedB] and [capturedC] are its captured values. */
class ComposeLambda(val kind: Int, val capturedB: Any?, val capturedC: Any?) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Kinds 0 and 1 return the value built at their end, kinds 4 through 19 return whatever the
     * forwarded function returns, and the other branches return Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            // Only p2 is read in this branch; p1 and p3 are ignored.
            val composerImpl = p2 as Q.G_2
            composerImpl.W(-102778667)
            val empty = Q.i_2.a
            // The scope is made by Q.f_2.n only when the slot holds the sentinel, so later calls
            // get back the object stored by f0.
            var rememberedScope = composerImpl.L()
            if (rememberedScope === empty) {
                rememberedScope = Q.f_2.n(composerImpl)
                composerImpl.f0(rememberedScope)
            }
            val scope = rememberedScope as CoroutineScope
            // This state starts from null and is the same object handed to both disposeEffect and
            // handler, so both see one shared value.
            var rememberedState = composerImpl.L()
            if (rememberedState === empty) {
                rememberedState = Q.f_2.t(null)
                composerImpl.f0(rememberedState)
            }
            val nullableState = rememberedState as Q.b0_2
            // Unlike the slots around it, updatedState is obtained from capturedB on every call,
            // and it is one of the handler's guarding inputs.
            val updatedState = Q.f_2.z(capturedB as A.F0_2, composerImpl)
            val interactionSource = capturedC as s.k_2
            val sourceChanged = composerImpl.f(interactionSource)
            var disposeEffect = composerImpl.L()
            // The effect is rebuilt on the first call or whenever f reports a change for
            // interactionSource.
            if (sourceChanged || disposeEffect === empty) {
                disposeEffect = A.t_2(1, nullableState, interactionSource)
                composerImpl.f0(disposeEffect)
            }
            Q.f_2.c(interactionSource, disposeEffect as Function1<Any?, Any?>, composerImpl)
            val modifier = g0.l_2.a
            // Non-short-circuit so every input is recorded with the composer
            val handlerInputsChanged = composerImpl.h(scope) or composerImpl.f(interactionSource) or composerImpl.f(updatedState)
            var handler = composerImpl.L()
            // The handler is rebuilt when any of scope, interactionSource or updatedState reports
            // a change, or when the slot is still empty.
            if (handlerInputsChanged || handler === empty) {
                handler = A.M0_2(scope, nullableState, interactionSource, updatedState)
                composerImpl.f0(handler)
            }
            val result = A0.Q_2.a(modifier, interactionSource, handler as PointerInputEventHandler)
            // q(false) runs after the last slot of this branch has been read and before the result
            // is returned.
            composerImpl.q(false)
            result
        }
        1 -> {
            val composerImpl = p2 as Q.G_2
            composerImpl.W(759876635)
            val empty = Q.i_2.a
            var rememberedDerived = composerImpl.L()
            if (rememberedDerived === empty) {
                // The derived value is built once from the capturedB function and is then reused
                // from the slot.
                rememberedDerived = Q.f_2.p(capturedB as Function0<Any?>)
                composerImpl.f0(rememberedDerived)
            }
            val derivedState = rememberedDerived as Q.V0_2
            var rememberedAnimatable = composerImpl.L()
            if (rememberedAnimatable === empty) {
                // The starting offset comes from the derived value's current reading only when the
                // animatable is first built. Later changes reach it only through the effect built
                // below from derivedState and animatable.
                val initial = (derivedState.value as m0.b_2).a
                val initialOffset = m0.b_2(initial)
                val converter = L.V_2.b
                val threshold = m0.b_2(L.V_2.c)
                rememberedAnimatable = m.c_2(initialOffset, converter, threshold, 8)
                composerImpl.f0(rememberedAnimatable)
            }
            val animatable = rememberedAnimatable as m.c_2
            val animatableChanged = composerImpl.h(animatable)
            var effect = composerImpl.L()
            // The effect is keyed only on the animatable's identity, so it is rebuilt only if h
            // reports a change for it.
            if (animatableChanged || effect === empty) {
                effect = L.U_2(derivedState, animatable, null)
                composerImpl.f0(effect)
            }
            // The effect is passed to Q.f_2.e with Unit as its key.
            Q.f_2.e(composerImpl, effect as Function2<Any?, Any?, Any?>, Unit)
            val animationState = animatable.c
            val stateChanged = composerImpl.f(animationState)
            var valueProvider = composerImpl.L()
            if (stateChanged || valueProvider === empty) {
                // The provider wraps the animatable's state c with 0 and is rebuilt only when f
                // reports a change for that state.
                valueProvider = L.Q_2(animationState, 0)
                composerImpl.f0(valueProvider)
            }
            // capturedC receives the provider function rather than a current value, and its result
            // is this branch's return value.
            val result = (capturedC as Function1<Any?, Any?>).invoke(valueProvider as Function0<Any?>) as g0.o_2
            composerImpl.q(false)
            result
        }
        2 -> {
            val composer = p2 as Q.j_2
            val changed = p3 as Int
            // Worked values: changed = 16 gives 16 and 0x11 = 16, so false; changed = 17 gives 17,
            // so true; changed = 0 gives 0, so true.
            val parametersChanged = (changed and 0x11) != 16
            val composerImpl = composer as Q.G_2
            // When O returns false, the body is skipped and R is called instead.
            if (composerImpl.O(changed and 1, parametersChanged)) {
                Q.f_2.a(H0.o0_2.n.a(capturedB as d1.m_2), capturedC as a0.f_2, composer, 8)
            } else {
                composerImpl.R()
            }
            Unit
        }
        3 -> {
            // p1 is the span style, and p2 and p3 bound the range that gets the span.
            val spanStyle = p1 as R0.G_2
            val start = p2 as Int
            val end = p3 as Int
            val fontFamily = spanStyle.f
            // Missing fields get defaults: a null weight becomes V0.u_2.f, a null style becomes 0
            // and a null synthesis becomes 65535.
            val weight = spanStyle.c_3 ?: V0.u_2.f
            val style = spanStyle.d
            val styleValue = if (style != null) style.a else 0
            val synthesis = spanStyle.e
            val synthesisValue = if (synthesis != null) synthesis.a else 65535
            val intrinsics = (capturedC as X1.a_2).b as Z0.c_2
            // The font is resolved through intrinsics.e using the four values read above.
            val resolved = (intrinsics.e as V0.k_2).b(fontFamily, weight, styleValue, synthesisValue)
            val typeface: Typeface
            // A V0.E_2 result gives its typeface directly. Any other result is wrapped together
            // with the earlier intrinsics.t, and the wrapper replaces intrinsics.t.
            if (resolved !is V0.E_2) {
                // Mutable results are tracked so later changes can be detected
                val tracker = A2.b_2(resolved, intrinsics.t)
                intrinsics.t = tracker
                typeface = tracker.d as Typeface
            } else {
                typeface = resolved.a as Typeface
            }
            (capturedB as Spannable).setSpan(U0.b_2(typeface, 1), start, end, 33)
            Unit
        }
        4 -> {
            // Kinds 4 through 19 pass capturedB, then capturedC, then p1, p2 and p3 through
            // unchanged, each cast to the type its target expects.
            readingsWrapper(capturedB as List<*>, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        5 -> {
            statsGridContent(capturedB as List<*>, capturedC as Map<*, *>, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        6 -> {
            syncAppBarAction(capturedB as PairState, capturedC as () -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        7 -> {
            val devicesState = capturedC as DevicesState
            deviceRowCard(capturedB as DeviceRowState, devicesState, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        8 -> {
            drawAlertSoundRow(capturedB as AlarmsState, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        9 -> {
            drawChargeRows(capturedB as HealthState, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        10 -> {
            sessionList(capturedB as HistoryState, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        11 -> {
            historyInsightsSection(capturedB as HistoryInsights, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        12 -> {
            changesContent(capturedB as ChangesState, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        13 -> {
            // Here capturedC is cast to a Q.b0_2 state rather than to a callback.
            chargersContent(capturedB as ChargersState, capturedC as Q.b0_2, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        14 -> {
            heatContent(capturedB as HeatState, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        15 -> {
            exactScreenSection(capturedB as ExactState, capturedC as () -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        16 -> {
            runsCard(capturedB as RunsState, capturedC as (Any?) -> Unit, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        17 -> {
            val nowState = capturedC as NowState
            // Here capturedB is the callback and capturedC the state, the reverse of most
            // neighbouring branches.
            renderTemperatureCard(capturedB as (Any?) -> Unit, nowState, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        18 -> {
            // Only this branch casts p1 to u.l0_2 instead of u.u_2.
            renderAppBarActions(capturedB as () -> Unit, capturedC as () -> Unit, p1 as u.l0_2, p2 as Q.j_2, p3 as Int)
        }
        19 -> {
            permissionsSection(capturedB as SettingsState, capturedC as SettingsActions, p1 as u.u_2, p2 as Q.j_2, p3 as Int)
        }
        20 -> {
            val composer = p2 as Q.j_2
            val changed = p3 as Int
            val parametersChanged = (changed and 0x11) != 16
            val composerImpl = composer as Q.G_2
            if (composerImpl.O(changed and 1, parametersChanged)) {
                // The content holder is made once and then reused, so its list a must be emptied
                // before it is refilled.
                var rememberedContent = composerImpl.L()
                if (rememberedContent === Q.i_2.a) {
                    rememberedContent = q.d_2()
                    composerImpl.f0(rememberedContent)
                }
                val content = rememberedContent as q.d_2
                // Rebuilt from scratch on every composition
                content.a.clear()
                (capturedB as Function1<Any?, Any?>).invoke(content)
                content.a(capturedC as q.c_2, composer, 0)
            } else {
                composerImpl.R()
            }
            Unit
        }
        else -> {
            // This branch handles every kind outside 0 to 20. It writes null to the mutex's field
            // through the updater before calling i(null).
            val ownerUpdater = r5.c_2.r
            capturedC as r5.b_2
            val mutex = capturedB as r5.c_2
            ownerUpdater.set(mutex, null)
            mutex.i(null)
            Unit
        }
    }
}
