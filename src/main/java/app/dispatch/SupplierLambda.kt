/*
 * Wraps one captured target and, on invoke, casts it by kind and runs a single action, returning
 * its result, a newly built object or J4.u_2.a. Some kinds keep state on the target between calls.
 * Kind 10 adds or removes a child node on M.D_2 depending on whether a value is found for
 * M.Z0_2.b. Kind 16 builds a graphics layer once and stores it on its holder. Kind 18 builds an
 * SQLiteOpenHelper from a config and sets write-ahead logging on it.
 */
package app.dispatch

import M.G1_2
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import com.solnora.juice.Graph
import com.solnora.juice.MainActivity
import com.solnora.juice.data.JuiceDb_Impl
import com.solnora.juice.widget.WidgetConfigActivity
import java.io.File
import java.util.concurrent.Callable

// No-argument lambda group; [kind] selects which body runs on [target].
class SupplierLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Y4.a_2 {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as m0_2).d()
            1 -> S0_2(target as r.z0_2, 0.0f)
            2 -> (target as H.f_2).t0()
            3 -> {
                (target as D.g_2).close()
                J4.u_2.a
            }
            4 -> {
                val actionIntent = (target as RemoteAction).actionIntent
                // From API 34 the intent is sent with options built from
                // ActivityOptions.makeBasic, and CanceledException is caught and logged. Below 34
                // the intent is sent without options and that exception is also caught and logged.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(F.v_2.d(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $actionIntent error: $e")
                    }
                } else {
                    try {
                        actionIntent.send()
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $actionIntent error: $e")
                    }
                }
                J4.u_2.a
            }
            5 -> {
                val node: g0.n_2 = target as G.l_2
                // When node.x is false, D.c_2.b is returned instead of G.i_2.b's result.
                if (node.x) G.i_2.b(node) else D.c_2.b
            }
            6 -> ((target as J.s_2).b as View).context.getSystemService("input_method") as InputMethodManager
            // false is passed as fullEditor to BaseInputConnection.
            7 -> BaseInputConnection((target as J.A_2).a_3, false)
            8 -> {
                val node = target as K.h_2
                node.I = null
                G0.l_2.p(node)
                G0.l_2.o(node)
                G0.l_2.m(node)
                true
            }
            9 -> {
                L.V_2.a
                m0.b_2(((target as Q.V0_2).value as m0.b_2).a)
            }
            10 -> {
                val owner = M.Z0_2.b
                val currentNodeOwner = target as M.D_2
                // With no value found, the current child J is detached with U0 and cleared. With a
                // value found and J null, a new O.i_2 is built, attached with T0 and stored in J.
                // Repeated calls with the same lookup result therefore change nothing.
                if (G0.l_2.h(currentNodeOwner, owner) as M.X0_2? == null) {
                    val existingNode = currentNodeOwner.J
                    if (existingNode != null) {
                        currentNodeOwner.U0(existingNode)
                    }
                    currentNodeOwner.J = null
                } else if (currentNodeOwner.J == null) {
                    val initializeDrawDrag = Y3.c_2(currentNodeOwner, 6)
                    val pointerInputChange = P2.j_2(currentNodeOwner, 9)
                    val next = g4.d_2(currentNodeOwner, 8)
                    val material3Modifiers = M.C_2(currentNodeOwner, pointerInputChange, next, 0)
                    O.h_2.a
                    val newNode = O.i_2()
                    val scrollOffsetFinder = currentNodeOwner.C
                    val frameCallbackRegistry = currentNodeOwner.A
                    val onRotaryEvent = currentNodeOwner.B
                    newNode.T0(O.a_2(frameCallbackRegistry, onRotaryEvent, scrollOffsetFinder, initializeDrawDrag, material3Modifiers))
                    currentNodeOwner.T0(newNode)
                    currentNodeOwner.J = newNode
                }
                J4.u_2.a
            }
            11 -> {
                val width = a5.a_2.x(N.Y_2.d, N.Y_2.e, (target as N.X_2).b())
                d1.f_2(width)
            }
            12 -> {
                val fraction = ((target as Y4.a_2).invoke() as Number).toFloat()
                // Clamps to the range 0 to 1: -0.2 gives 0, 1.3 gives 1 and 0.4 stays. NaN fails
                // both comparisons and is returned unchanged.
                if (fraction < 0.0f) {
                    0.0f
                } else if (fraction > 1.0f) {
                    1.0f
                } else {
                    fraction
                }
            }
            13 -> {
                val owner = target as G1_2
                // b runs only while n.value is false, and the call is skipped when b is null.
                if (!(owner.n.value as Boolean)) {
                    owner.b?.invoke()
                }
                J4.u_2.a
            }
            // The string passed is ":memory:", the name SQLite uses for an in-memory database.
            14 -> (target as p2.l_2).a(":memory:")
            15 -> {
                G0.l_2.m(target as O.a_2)
                J4.u_2.a
            }
            16 -> {
                val holder = target as A2.b_2
                // The layer is made from the graphics context only on first use and kept in c, so
                // later calls return the same object.
                var graphicsLayerForRender = holder.c as q0.b_2?
                if (graphicsLayerForRender == null) {
                    graphicsLayerForRender = (G0.l_2.z(holder.d as O.a_2) as H0.x_2).graphicsContext.f()
                    holder.c = graphicsLayerForRender
                }
                graphicsLayerForRender
            }
            17 -> {
                val lifecycleOwner: androidx.lifecycle.w_2 = target as S1.g_2
                lifecycleOwner.lifecycle.a(S1.b_2(lifecycleOwner, 0))
                J4.u_2.a
            }
            18 -> {
                val config = target as X1.g_2
                val helper: SQLiteOpenHelper
                // When b is set and d is on, the database path is resolved under noBackupFilesDir.
                // Otherwise b is passed as given, even when it is null.
                if (config.b != null && config.d) {
                    val context: Context = config.a
                    val noBackupFilesDir = context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, config.b).absolutePath
                    helper = X1.f_2(config.a, absolutePath, P2.j_2(13), config.c, config.e)
                } else {
                    helper = X1.f_2(config.a, config.b, P2.j_2(13), config.c, config.e)
                }
                // Write-ahead logging on the returned helper follows config.q.
                helper.setWriteAheadLoggingEnabled(config.q)
                helper
            }
            19 -> androidx.lifecycle.S_2.g(target as c.p_2)
            20 -> {
                (target as Runnable).run()
                J4.u_2.a
            }
            21 -> (target as Callable<*>).call()
            22 -> {
                val statement = target as androidx.room.P_2
                val sql = statement.d()
                (statement.a as androidx.room.J_2).compileStatement(sql)
            }
            23 -> {
                val holder = target as b1.b_2
                var result: Any? = null
                // result stays null when the size equals that fixed constant or when m0.e_2.c is
                // true for it. Otherwise holder.a.c maps the size.
                if ((holder.c.value as m0.e_2).a != 9205357640488583168L) {
                    val sizeState = holder.c
                    if (!m0.e_2.c((sizeState.value as m0.e_2).a)) {
                        result = holder.a.c((sizeState.value as m0.e_2).a)
                    }
                }
                result
            }
            24 -> Graph.initializer(target as Graph)
            25 -> MainActivity.stateCallback(target as Q.Z_2)
            26 -> JuiceDb_Impl.initializer(target as JuiceDb_Impl)
            27 -> WidgetConfigActivity.createConversation(target as WidgetConfigActivity)
            28 -> {
                val entry = target as d0.b_2
                val registry = entry.a
                // A null d throws IllegalArgumentException before registry.b is reached, and
                // registry.b's result is what this branch returns.
                val value = entry.d ?: throw IllegalArgumentException("Value should be initialized")
                registry.b(entry, value)
            }
            else -> {
                // Returns null when there is no callback or the bundle it fills stays empty, so
                // callers never receive an empty bundle.
                val callback = (target as d0.j_2).c
                var result: Any? = null
                if (callback != null) {
                    val bundle = p2.f_2.l()
                    callback.b(bundle)
                    if (!bundle.isEmpty) {
                        result = bundle
                    }
                }
                result
            }
        }
    }
}
