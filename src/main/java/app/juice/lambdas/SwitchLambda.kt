/*
 * Packs several unrelated deferred actions behind one Action type. Each instance holds three
 * untyped arguments and an integer kind, and invoke() casts the arguments to the types that kind
 * expects before running that branch. The branches build a combined indication, swap a composer's
 * reader state, assemble entry batches, decrement an atomic counter under a condition, forward UI
 * callbacks, record worker progress in a database, resume bring-into-view requests and compute a
 * requester's adjusted rect. Callers must pair each kind with arguments of the matching types, or
 * the casts in invoke() throw ClassCastException.
 */
package app.juice.lambdas

import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import async.TaskScope
import bounds.Rect
import checks.Equality
import com.solnora.juice.MainActivity
import com.solnora.juice.core.AlarmSettings
import com.solnora.juice.ui.onChargeLimitChanged
import com.solnora.juice.widget.WKind
import com.solnora.juice.widget.resetToDefaults
import diagnostics.Preconditions
import effects.HoverEffect
import entries.Entry
import entries.EntryBatch
import functions.Action
import functions.Callback
import gestures.DragEffect
import holders.Holder
import layers.CombinedIndication
import layers.DragLayer
import layers.HoverLayer
import layers.NoDrag
import layers.NoFocus
import layers.NoHover
import layers.NoPress
import layers.PressLayer
import layers.RippleFocusLayer
import layers.SimpleFocusLayer
import lists.ListOps
import model.InsertionAdapter
import model.PressEffect
import model.WorkProgress
import nodes.Coordinates
import nodes.NodeLocals
import providers.RectSource
import recorder.ChangeList
import recorder.PendingEntries
import requests.RequesterNode
import results.UnitResult
import runtime.ComposerImpl
import runtime.Marker
import runtime.ObservableState
import runtime.SnapshotState
import scopes.Scope
import support.FocusEffect
import sync.Gate
import sync.StateCounter
import table.Anchor
import table.Cursor
import table.SlotReader
import tasks.TaskState
import vectors.ItemVector
import viewport.AnimationTarget
import viewport.NotPlaced
import viewport.Request
import viewport.ScrollSpec
import viewport.ViewportNode
import work.ProgressUpdater
import workbase.Data
import workbase.Logger
import java.util.NoSuchElementException
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * The meaning of arg1, arg2 and arg3 depends entirely on kind; values 0 to 8 each have their own
 * branch, and every other value goes to the else branch.
 */
class SwitchLambda(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int,
) : Action {
    /**
     * Fixes kind to 1 and stores composer, changes and reader as arg1, arg2 and arg3, in the order
     * the kind 1 branch casts them; marker is not stored.
     */
    constructor(
        composer: ComposerImpl,
        changes: ChangeList,
        reader: SlotReader,
        marker: Marker,
    ) : this(composer, changes, reader, 1)

    /**
     * Returns the branch's result, which may be an indication, an entry batch, a Unit result, a
     * rect, null or whatever a delegated callback returns.
     */
    override fun invoke(): Any? {
        when (kind) {
            // Each of the four effects is either a real layer or a shared No* singleton, chosen by
            // the node's enabled flags.
            0 -> {
                val themeKey = ThemeLocals.theme
                val node = arg1 as IndicationNode
                val colors = (NodeLocals.currentValueOf(node, themeKey) as Theme).colors
                val settings = NodeLocals.currentValueOf(node, FocusLocals.settings) as FocusSettings
                // The style is looked up from the node's locals but its value is not used.
                NodeLocals.currentValueOf(node, FocusLocals.style) as FocusStyle
                val hoverEffect: HoverEffect = if (node.hoverEnabled) HoverLayer() else NoHover.INSTANCE
                val focusEffect: FocusEffect
                if (node.focusEnabled) {
                    val config = settings.config
                    if (config is DefaultFocusConfig) {
                        focusEffect = SimpleFocusLayer(7)
                    } else {
                        // Any focus configuration other than the two handled kinds is rejected
                        // with an exception, so a new configuration type needs its own branch
                        // here.
                        if (config !is RippleFocusConfig) {
                            throw IllegalStateException("Unknown focus ripple theme configuration")
                        }
                        // Only the ripple variant needs the theme colors, the coroutine scope from
                        // arg2 and the holder from arg3; the simple variant ignores all of them.
                        val primary = colors.primary()
                        val secondary = colors.secondary()
                        val scope = arg2 as Scope
                        val holder = arg3 as Holder
                        val shape = node.shape
                        val startAlpha = config.startAlpha
                        val endAlpha = config.endAlpha
                        val startWidth = config.startWidth
                        val endWidth = config.endWidth
                        focusEffect =
                            RippleFocusLayer(
                                shape,
                                startAlpha,
                                endAlpha,
                                scope,
                                startWidth,
                                endWidth,
                                holder,
                                primary,
                                secondary,
                            )
                    }
                } else {
                    focusEffect = NoFocus.INSTANCE
                }
                val pressEffect: PressEffect = if (node.pressEnabled) PressLayer() else NoPress.INSTANCE
                val dragEffect: DragEffect =
                    if (node.dragEnabled) DragLayer() else NoDrag.INSTANCE
                // The combined indication gets the effects in hover, focus, press, drag order.
                return CombinedIndication(hoverEffect, focusEffect, pressEffect, dragEffect)
            }

            // Saves the recorder's change list and the composer's reader, node counts and
            // overrides, then restores them in nested finally blocks, so each is put back even if
            // an inner step throws.
            1 -> {
                val changes = arg2 as ChangeList
                val reader = arg3 as SlotReader
                val composer = arg1 as ComposerImpl
                val recorder = composer.changeRecorder
                val previousChanges = recorder.changes
                // Swaps in the given change list and reader, restoring the previous state afterwards
                try {
                    recorder.changes = changes
                    val previousReader = composer.reader
                    val previousNodeCounts = composer.nodeCounts
                    val previousOverrides = composer.nodeCountOverrides
                    // Node counts and overrides are cleared before the reader is swapped, so no
                    // counts from the outer reader carry over into the inner one.
                    composer.nodeCounts = null
                    composer.nodeCountOverrides = null
                    try {
                        composer.reader = reader
                        val previousEnabled = recorder.enabled
                        try {
                            // Recording is turned off for the inner step and then restored to its
                            // earlier value, which may already have been false.
                            recorder.enabled = false
                            throw NullPointerException()
                        } finally {
                            recorder.enabled = previousEnabled
                        }
                    } finally {
                        // The reader and both count fields are restored together in one finally
                        // block, in reverse order of the nesting in which they were saved.
                        composer.reader = previousReader
                        composer.nodeCounts = previousNodeCounts
                        composer.nodeCountOverrides = previousOverrides
                    }
                } finally {
                    recorder.changes = previousChanges
                }
            }

            // A null anchor leaves the cursor where it is.
            2 -> {
                val cursor = arg2 as Cursor
                val anchor = arg1 as Anchor?
                if (anchor != null) {
                    // Moves by the difference between the anchor's offset and the current
                    // position; for example, position 3 and anchor offset 10 give moveBy(7), which
                    // puts the cursor at 10.
                    cursor.moveBy(cursor.offsetOf(anchor) - cursor.position)
                }
                val position = cursor.position
                var interceptKeyLine: Int? = null
                val mainLines = FocusEffect.entriesAt(cursor, null, position, null)
                // The key of the last entry at this position becomes the limit passed to the
                // pending entries; if there are no entries, the limit stays null.
                val interceptKey = ListOps.lastOrNull(mainLines) as Entry?
                if (interceptKey != null) {
                    interceptKeyLine = interceptKey.key
                }
                val pending = arg3 as PendingEntries
                var pendingLines: List<*> = pending.take(interceptKeyLine)
                // When both a key and pending entries exist, the first pending entry is rebuilt
                // with the same index and payload and that key as its third value; the remaining
                // entries are kept in order.
                if (interceptKeyLine != null && !pendingLines.isEmpty()) {
                    val originalLine = ListOps.first(pendingLines) as Entry
                    val rest = ListOps.drop(1, pendingLines)
                    val index = originalLine.index
                    val payload = originalLine.payload
                    pendingLines =
                        ListOps.plus(
                            FocusEffect.singletonList(Entry(index, payload, interceptKeyLine)),
                            rest,
                        )
                }
                // The entries found at the position always come before the pending ones in the
                // returned batch.
                val allLines = ListOps.plus(mainLines, pendingLines)
                // The batch's completeness flag comes straight from the pending entries after
                // take() has run.
                val result = pending.isComplete()
                return EntryBatch(allLines, result)
            }

            3 -> {
                (arg1 as Gate).open()
                val counter: AtomicInteger = (arg2 as TaskState).state as StateCounter
                // The expected state is compared with four bits of the counter taken from bit 27
                // upward.
                val expectedState = (arg3 as kotlin.jvm.internal.u_2).a
                // Decrements the counter only while its state bits match the expected state
                do {
                    // Example: current 0x10000005 shifted right by 27 gives 2, and 2 masked with
                    // 0xf is 2, so an expected state of 2 writes 0x10000004; any other state
                    // writes the same value back, which still ends the loop once the
                    // compare-and-set succeeds.
                    val current = counter.get()
                } while (
                    !counter.compareAndSet(
                        current,
                        if (((current ushr 27) and 0xf) == expectedState) current - 1 else current,
                    )
                )
                return UnitResult.INSTANCE
            }

            // Kinds 4, 5 and 6 only cast their arguments and forward them; the callee decides the
            // return value.
            4 -> {
                return MainActivity.deviceTabAction(
                    arg2 as MainActivity,
                    arg1 as TaskScope,
                    arg3 as String
                )
            }

            5 -> {
                val alarmSettings = arg2 as AlarmSettings
                val newPercent = arg3 as ObservableState
                return onChargeLimitChanged(arg1 as Callback, alarmSettings, newPercent)
            }

            6 -> {
                val onReset = arg2 as Callback
                return resetToDefaults(arg1 as WKind, onReset, arg3 as SnapshotState)
            }

            // Records progress for one work spec ID inside an outer database transaction and
            // returns null.
            7 -> {
                val updater = arg1 as ProgressUpdater
                val id = arg2 as UUID
                val workSpecId = id.toString()
                val logger = Logger.get()
                val progress = arg3 as Data
                val str = "Updating progress for $id ($progress)"
                logger.debug(ProgressUpdater.TAG, str)
                val database: WorkDatabase = updater.database
                database.beginTransaction()
                try {
                    // A missing spec throws, which the catch below logs and rethrows.
                    val spec = database.g().getSpec(workSpecId) ?: throw IllegalStateException(
                        "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                    )
                    // Progress is written only when the spec's state is 2, which the warning in
                    // the else branch treats as running; in any other state the call is logged and
                    // ignored.
                    if (spec.state == 2) {
                        val workProgress = WorkProgress(workSpecId, progress)
                        val progressDao = database.f()
                        val roomDatabase = progressDao.database as WorkDatabase_Impl
                        // The progress row is inserted in its own transaction on the DAO's
                        // database, opened inside the outer one, and it is ended in a finally
                        // block even when the insert throws.
                        roomDatabase.assertNotSuspendingTransaction()
                        roomDatabase.beginTransaction()
                        try {
                            (progressDao.insertionAdapter as InsertionAdapter).insert(workProgress)
                            roomDatabase.setTransactionSuccessful()
                        } finally {
                            roomDatabase.endTransaction()
                        }
                    } else {
                        Logger.get().warning(ProgressUpdater.TAG, "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.")
                    }
                    // Marking the outer transaction successful is reached only when no exception
                    // was thrown, so on failure endTransaction() below rolls the work back.
                    database.setTransactionSuccessful()
                } catch (e: Throwable) {
                    Logger.get().error(ProgressUpdater.TAG, "Error updating Worker progress", e)
                    throw e
                } finally {
                    database.endTransaction()
                }
                return null
            }

            // Completes queued bring-into-view requests, clears the pending focus check when the
            // focused bounds are visible, and writes a fresh scroll offset into the animation
            // target.
            8 -> {
                val node = arg1 as ViewportNode
                val queue = node.requestQueue
                val done = UnitResult.INSTANCE
                // Resumes queued requests from the end while their bounds are already visible
                while (true) {
                    // The queue is read again on every pass because each resumed request is
                    // removed from the end of the same vector.
                    val requests = queue.value as ItemVector
                    var size = requests.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // Only the last request is examined; the loop stops at the first one whose
                    // bounds are non-null and not fully visible, so requests before it stay
                    // queued.
                    size--
                    val requestBounds = (requests.content[size] as Request).boundsProvider.invoke() as Rect?
                    if (requestBounds != null && !ViewportNode.isFullyVisible(node, requestBounds, 0L, 0L, 3)) {
                        break
                    }
                    // A request whose bounds are null is resumed as well as one whose bounds are
                    // fully visible.
                    val list = queue.value as ItemVector
                    (list.removeAt(list.size - 1) as Request).continuation.resumeWith(done)
                }
                // The flag is cleared only when the focused bounds exist and are fully visible;
                // otherwise it stays set for a later call.
                if (node.pendingFocusCheck) {
                    val focusedBounds = node.focusedBounds.invoke() as Rect?
                    if (focusedBounds != null && ViewportNode.isFullyVisible(
                            node,
                            focusedBounds,
                            0L,
                            0L,
                            3
                        )
                    ) {
                        node.pendingFocusCheck = false
                    }
                }
                // The offset is computed after the queue has been drained, so it reflects only the
                // requests still waiting.
                val offset = ViewportNode.computeOffset(node, arg3 as ScrollSpec, 0L)
                (arg2 as AnimationTarget).value = offset
                return done
            }

            else -> {
                // Returns the requester's local rect shifted by the viewport's offset, or null
                // when no local rect can be produced.
                val coordinates = arg2 as Coordinates
                val rectSource = arg3 as RectSource
                val requester = arg1 as RequesterNode
                val localRect = RequesterNode.localRect(requester, coordinates, rectSource)
                val adjusted: Rect?
                if (localRect != null) {
                    val viewportNode = requester.viewportNode
                    // The placement check runs before the viewport size and offset are read.
                    if (Equality.areEqual(viewportNode.coordinates, NotPlaced.INSTANCE)) {
                        Preconditions.reportError("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // The mask flips the sign bit of both packed 32-bit halves
                    adjusted = localRect.translate(
                        viewportNode.offsetFor(localRect, viewportNode.viewportSize(), 0L) xor -0x7fffffff80000000L
                    )
                } else {
                    // Without a local rect the viewport is never consulted.
                    adjusted = null
                }
                return adjusted
            }
        }
    }
}
