/*
 * Serves as a single callable that picks one of many small actions by classId and reads both of
 * its inputs from two untyped fields. Some cases update a state holder or a reference in place.
 * Others compute a value, such as a packed handle position, a composition trace or a map of
 * alternative names. Cases 9 to 19 forward to screen handlers. Most cases return the shared unit
 * value. The secondary constructor builds case 5. Each case casts first and second to fixed types,
 * so a caller must pair each classId with matching values.
 */
package app.dispatch

import A.W0_2
import A.X_2
import A.m0_2
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import com.solnora.juice.MainActivity
import com.solnora.juice.ui.AppRow
import com.solnora.juice.ui.ChargerRow
import com.solnora.juice.ui.DetailRow
import com.solnora.juice.ui.DeviceRowState
import com.solnora.juice.ui.SessionRow
import com.solnora.juice.ui.SettingsActions
import com.solnora.juice.ui.SettingsState
import com.solnora.juice.ui.onAppRowClick
import com.solnora.juice.ui.onChargerRowClick
import com.solnora.juice.ui.onDetailRowClick
import com.solnora.juice.ui.onDeviceRowClick
import com.solnora.juice.ui.onDeviceStateClick
import com.solnora.juice.ui.onHealthAlarmChange
import com.solnora.juice.ui.onSessionRowClick
import com.solnora.juice.ui.onSettingsAction
import com.solnora.juice.ui.onSettingsStateChange
import com.solnora.juice.ui.onWatchUpdateClick
import com.solnora.juice.update.WatchUpdate
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * first and second are read by position; the case chosen by classId decides their types.
 */
class DispatchLambda(val classId: Int, val first: Any?, val second: Any?) : Y4.a_2<Any?> {

    /**
     * Always builds case 5, storing the block as Q4.i_2 so that case can cast it back.
     */
    constructor(scope: i5.B_2, block: Y4.c_2<Any?, Any?>) : this(5, scope, block as Q4.i_2)

    override fun invoke(): Any? {
        // Returned by every case that has no other result.
        val unit = J4.u_2.a
        when (classId) {
            0 -> {
                val value = first as W0.v_2
                val state = second as Q.b0_2
                val selection = (state.value as W0.v_2).b
                // The stored value is replaced only if its b differs by R0.N_2.b or its c_3
                // differs; when both match, the holder is left untouched.
                if (R0.N_2.b(value.b, selection)) {
                    val composition = (state.value as W0.v_2).c_3
                    if (value.c_3 == composition) {
                        return unit
                    }
                }
                state.value = value
                return unit
            }
            1 -> {
                // Lets the caller read the block's result from the shared reference after invoke
                // returns.
                val result = (second as Y4.a_2<Any?>).invoke()
                (first as Ref.ObjectRef<Any?>).element = result
                return unit
            }
            2 -> {
                val coordinates = (second as Y4.a_2<Any?>).invoke() as E0.s_2
                val size = a.a_2.D((first as H.f_2).b0(coordinates))
                return d1.j_2(size)
            }
            3 -> {
                (first as D.d_2).d.invoke(second as D.g_2)
                return unit
            }
            4 -> {
                val classification = second as TextClassification
                val text = classification.text
                // Null text gives request code 0; equal texts give equal codes.
                val requestCode = text?.hashCode() ?: 0
                val intent = classification.intent
                val activity = PendingIntent.getActivity(first as Context, requestCode, intent, 201326592)
                // From API 34 the send carries an options bundle, and a cancelled intent is only
                // logged. Below 34 the intent is sent without options and that exception is also
                // caught and logged.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        activity.send(F.v_2.d(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $activity error: $e")
                    }
                } else {
                    try {
                        activity.send()
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $activity error: $e")
                    }
                }
                return unit
            }
            5 -> {
                // The block is wrapped by L.u0_2 and handed with the scope and this start value to
                // i5.D_2.z.
                val start = i5.C_2.UNDISPATCHED
                val block = second as Q4.i_2
                val job = L.u0_2(block as Y4.c_2<Any?, Any?>, null)
                i5.D_2.z(first as i5.B_2, null, start, job, 1)
                return unit
            }
            6 -> {
                val containerSize = ((second as Q.b0_2).value as d1.l_2).a
                val manager = first as L.l0_2
                val dragPosition = manager.i()
                // Returned unchanged when no handle position can be computed.
                var position = 9205357640488583168L
                if (dragPosition != null) {
                    val text = manager.m()
                    if (text != null && text.b.length != 0) {
                        val handle = manager.q.value as X_2?
                        val branch = if (handle == null) -1 else L.n0_2.`$SwitchMap$A$X_2`[handle.ordinal]
                        if (branch != -1) {
                            val packedOffset: Long
                            // Branches 1 and 2 take the high 32 bits of manager.n().b, branch 3
                            // the low 32 bits, and any other value throws B1.f_2. For b = (5 shl
                            // 32) or 9, branches 1 and 2 give 5 and branch 3 gives 9.
                            if (branch != 1 && branch != 2) {
                                if (branch != 3) {
                                    throw B1.f_2()
                                }
                                packedOffset = manager.n().b and 0xffffffffL
                            } else {
                                packedOffset = manager.n().b shr 32
                            }
                            val offset = packedOffset.toInt()
                            val fieldState: m0_2? = manager.d
                            if (fieldState != null) {
                                val layout: W0_2? = fieldState.d()
                                if (layout != null) {
                                    val currentState: m0_2? = manager.d
                                    if (currentState != null) {
                                        val annotated = currentState.a.a
                                        if (annotated != null) {
                                            val transformed = h2.s_2.h(manager.b.b(offset), 0, annotated.b.length)
                                            // The x coordinate is the float whose raw bits fill
                                            // the high 32 bits of layout.d's result.
                                            val x = Float.fromBits((layout.d(dragPosition.a) shr 32).toInt())
                                            val result = layout.a
                                            val paragraph = result.b
                                            val line = paragraph.d(transformed)
                                            val lineLeft = result.d(line)
                                            val lineRight = result.e(line)
                                            // min and max put the line's two bounds in ascending
                                            // order, whichever of lineLeft and lineRight is
                                            // larger.
                                            val clampedX = h2.s_2.g(x, min(lineLeft, lineRight), max(lineLeft, lineRight))
                                            // The position is set when containerSize equals 0L by
                                            // d1.l_2.a, or when x lies within half the container
                                            // width (its high 32 bits, integer-halved) of
                                            // clampedX. With width 200 the limit is 100, so x 350
                                            // against clampedX 300 passes and x 450 does not.
                                            if (d1.l_2.a(containerSize, 0L)
                                                || !(abs(x - clampedX) > (containerSize shr 32).toInt() / 2)
                                            ) {
                                                val top = paragraph.f(line)
                                                // Midpoint of the line's f and b values: 10 and 30
                                                // give 20.
                                                val centerY = (paragraph.b(line) - top) / 2 + top
                                                // The raw bits of x go in the high half and those of
                                                // y in the low half. The low half is masked because
                                                // toLong sign-extends an Int whose top bit is set,
                                                // which would overwrite the x bits.
                                                position = (clampedX.toRawBits().toLong() shl 32) or
                                                    (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return m0.b_2(position)
            }
            7 -> {
                // second runs only when the counter reads 0.
                if (((first as A2.b_2).b as a0.a_2).get() == 0) {
                    (second as Q.t0_2).invoke()
                }
                return unit
            }
            8 -> {
                // Visits every occupied slot of the set's packed metadata.
                val set = first as j.I_2
                val elements = set.b
                val metadata = set.a
                // With fewer than two metadata words nothing is visited.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                            // Only the last group scans 7 slots. With lastIndex 2 and group 0, (0
                            // - 2).inv() is 1 and ushr 31 gives 0, so count is 8. With group 2,
                            // 0.inv() is -1 and ushr 31 gives 1, so count is 7.
                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                            for (slot in 0 until count) {
                                // A slot byte below 128 marks an occupied slot.
                                if ((0xffL and word) < 128L) {
                                    // Each word covers 8 slots, so group 1 slot 3 reads element
                                    // 11.
                                    val element = elements[(group shl 3) + slot]
                                    (second as Q.o_2).u(element)
                                }
                                // Moves the next slot's byte into the low 8 bits.
                                word = word shr 8
                            }
                            // A count other than 8 occurs only on the last group, so scanning
                            // stops after it.
                            if (count != 8) {
                                return unit
                            }
                        }
                        if (group == lastIndex) {
                            return unit
                        }
                        group++
                    }
                }
                return unit
            }
            9 -> {
                val value = first as String
                return MainActivity.updateState(second as Q.b0_2, value)
            }
            // Cases 10 to 19 pass both fields to the imported screen handlers and return their
            // results.
            10 -> return onDetailRowClick(first as Y4.c_2<Any?, Any?>, second as DetailRow)
            11 -> return onDeviceStateClick(first as Y4.c_2<Any?, Any?>, second as Q.b0_2)
            12 -> return onDeviceRowClick(first as Y4.c_2<Any?, Any?>, second as DeviceRowState)
            13 -> return onHealthAlarmChange(first as Y4.c_2<Any?, Any?>, second as Q.Y_2)
            14 -> {
                val row = second as AppRow
                return onAppRowClick(first as Y4.c_2<Any?, Any?>, row)
            }
            15 -> {
                val row = second as SessionRow
                return onSessionRowClick(first as Y4.c_2<Any?, Any?>, row)
            }
            16 -> return onChargerRowClick(first as ChargerRow, second as Q.b0_2)
            17 -> return onSettingsAction(first as SettingsActions, second as Q.b0_2)
            18 -> return onSettingsStateChange(first as SettingsState, second as Q.b0_2)
            19 -> {
                val update = second as WatchUpdate
                return onWatchUpdateClick(first as Y4.c_2<Any?, Any?>, update)
            }
            20 -> {
                // Finds the group or slot holding the target and builds its trace.
                val composer = (first as f0.d_2).a
                val table = composer.c
                val reader = table.h()
                var location: f0.i_2? = null
                var group = 0
                try {
                    // Groups are scanned in ascending order, and the first match, compared by
                    // identity, wins.
                    search@ while (group < table.b) {
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            if (node === second || (node as? Q.D0_2)?.a() === second) {
                                // A null slot records that the match was the group's node, not one
                                // of its slots.
                                location = f0.i_2(group, null)
                                break@search
                            }
                        }
                        val groups = reader.b
                        val slotStart = T.j_2.b(groups, group)
                        val nextGroup = group + 1
                        // Each group occupies five ints, and the fifth holds its slot start. The
                        // slot count is the next group's slot start, or reader.e for the last
                        // group, minus this one's. Slot starts 10 and 13 give 3 slots.
                        val slotCount = (if (nextGroup < reader.c) groups[nextGroup * 5 + 4] else reader.e) - slotStart
                        for (slot in 0 until slotCount) {
                            val data = reader.h(group, slot)
                            if (data === second || (data as? Q.D0_2)?.a() === second) {
                                location = f0.i_2(group, slot)
                                break@search
                            }
                        }
                        group = nextGroup
                    }
                } finally {
                    // Runs after a break as well, so the reader is always released.
                    reader.c()
                }
                val trace: List<*>
                if (location != null) {
                    val foundGroup = location.a
                    val foundSlot = location.b
                    // A second reader is opened for building the path and released in its own
                    // finally.
                    val pathReader = table.h()
                    val path: ArrayList<*>
                    try {
                        path = m4.a_2.K(pathReader, foundGroup, foundSlot)
                    } finally {
                        pathReader.c()
                    }
                    trace = K4.n_2.n0(path, composer.E())
                } else {
                    // When nothing matched, the trace is K4.w_2.a.
                    trace = K4.w_2.a
                }
                val collecting = composer.C
                return f0.a_2(trace, collecting)
            }
            21 -> {
                (first as k5.i_2).c(second)
                return unit
            }
            22 -> {
                val node = first as o.z_2
                val shape = node.B
                val scope = second as G0.L_2
                // Recomputed on every invoke from scope.a.e(), the layout direction and the scope
                // itself.
                node.G = shape.a(scope.a.e(), scope.layoutDirection, scope)
                return unit
            }
            23 -> {
                val local = E0.P_2.a
                val value = G0.l_2.h(second as o.Q_2, local)
                (first as Ref.ObjectRef<Any?>).element = value
                return unit
            }
            else -> {
                // Collects the alternative names of every element and rejects duplicates.
                val keys = LinkedHashMap<String, Int>()
                val json = second as y5.c_2
                val enumDescriptor = first as v5.d_2
                z5.f_2.g(enumDescriptor, json)
                val elementsCount = enumDescriptor.j()
                for (i in 0 until elementsCount) {
                    val annotations = enumDescriptor.f(i)
                    val filteredAnnotations = ArrayList<Any?>()
                    for (element in annotations) {
                        if (element is y5.i_2) {
                            filteredAnnotations.add(element)
                        }
                    }
                    // A name hint counts only when exactly one y5.i_2 annotation is present; with
                    // zero or several, the element adds no names.
                    val nameHint = (if (filteredAnnotations.size == 1) filteredAnnotations[0] else null) as y5.i_2?
                    if (nameHint != null) {
                        val hintedNames = nameHint.names()
                        if (hintedNames != null) {
                            for (name in hintedNames) {
                                // The label is "enum value" when the descriptor's h() equals
                                // v5.e_2.c, and "property" otherwise.
                                val elementKind = if (enumDescriptor.h() == v5.e_2.c) "enum value" else "property"
                                // A repeat within the same element's list also throws. If element
                                // 0 lists "a" and element 2 lists "a", the message names element 2
                                // and element 0, whose index is read back from keys.
                                if (keys.containsKey(name)) {
                                    val message = "The suggested name '$name' for $elementKind ${enumDescriptor.a(i)} is already one of the names for $elementKind ${enumDescriptor.a((K4.B_2.D(name, keys) as Number).toInt())} in $enumDescriptor"
                                    throw t5.e_2(message)
                                }
                                // Maps each name to the index of the element that claimed it
                                // first.
                                keys[name] = i
                            }
                        }
                    }
                }
                // An empty map is replaced by K4.x_2.a.
                return if (keys.isEmpty()) K4.x_2.a else keys
            }
        }
    }
}
