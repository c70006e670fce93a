/*
 * Packs many small holders and callbacks into one class: the integer kind fixed at construction
 * decides what payload holds, and each method casts payload to the type its role needs, so calling
 * a method on the wrong kind fails with a ClassCastException. The constructors set kind and build
 * payload, such as a map, a header array, a version-counter flow, a long list, a token map or
 * spring animations. The other methods serve single roles: task and failure listeners,
 * profile-installer callbacks, an event clean-up transaction, table version bumping,
 * pending-request cancellation and resumption, and the barcode-scanner launch. Only onComplete and
 * toString branch on kind themselves.
 */
@file:Suppress("UNCHECKED_CAST")

package app.misc

import accessibility.NodeInfo
import accessibility.NodeProviderBridge

import animation.AnimationSet
import animation.FloatAnimation
import animation.FloatSpring
import animation.ValueVector

import availability.ModuleAvailability

import bounds.BoundsErrors

import collection.LongArrayBuilder

import colors.ColorSource

import errors.ScanException

import events.EventStore
import events.SqlEventStore

import http.HeaderListBuilder

import material.LocalReaderNode
import material.SelectionPalette
import material.SelectionPaletteLocal
import material.ThemeColors
import material.ThemeColorsLocal

import model.WorkId

import modules.ModuleRequests

import network.NetworkFailure

import node.NodeLocals

import profile.InstallerCallback
import profile.InstallerState

import refresh.TokenManager
import refresh.TokenRefresher

import remote.RemoteApi
import remote.RemoteClient
import remote.RemoteRequest
import remote.RemoteService
import remote.ResultCallback

import request.PendingRequest

import runtime.StateFactory

import scanner.ScanListener
import scanner.ScannerClient

import state.StateErrors

import sync.GuardedBlock

import tokens.StartToken

import vector.ObjectVector

import wear.PendingResponse

import wearable.Responses

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Pair

import androidx.profileinstaller.ProfileInstallReceiver
import androidx.work.impl.WorkDatabase

import com.google.android.gms.common.api.internal.s_2
import com.google.android.gms.common.internal.f_2
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity

import java.io.Serializable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

// Multi-purpose holder: `kind` selects which role this instance plays and what `payload` holds.
open class TaggedHolder :
    OnFailureListener,
    GuardedBlock,
    ColorSource,
    InstallerCallback,
    s_2<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    AnimationSet,
    OnCompleteListener<Any?> {

    /**
     * Never changes after construction; onComplete sends a wearable response for 20 and resumes a
     * coroutine otherwise, and toString prints headers for 4.
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type must match kind, because methods cast it without checking.
     */
    @JvmField
    var payload: Any? = null

    /**
     * The Char is not stored and only selects this overload; payload stays null.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * Kind 12 keeps the request for accept; the api argument is not stored.
     */
    constructor(api: RemoteApi, request: RemoteRequest) {
        kind = 12
        payload = request
    }

    /**
     * onComplete expects kind 20 to carry a PendingResponse here and any other kind a
     * CancellableContinuation.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Kind 0: when two entries have equal keys, the later one in iteration order overwrites the
     * earlier.
     */
    constructor(entries: Set<HolderEntry>) {
        kind = 0
        val map = HashMap<Any, Any?>()
        payload = map
        for (entry in entries) {
            map[entry.key] = entry.value
        }
    }

    constructor(database: WorkDatabase) {
        kind = 21
        payload = database
    }

    // Stores the builder's alternating name/value list as an array.
    constructor(builder: HeaderListBuilder) {
        kind = 4
        payload = builder.entries.toTypedArray()
    }

    /**
     * The Byte is not stored; it only selects this overload, and kind picks a fresh container: 15
     * for the token methods, 22 for cancelAll and resumeAll, any unlisted kind a StateFactory
     * state.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        payload = when (kind) {
            15 -> LinkedHashMap<WorkId, StartToken>()
            19 -> InstallerState()
            // Starts with room for 16 requests and a size taken from ObjectVector.
            22 -> ObjectVector(arrayOfNulls<PendingRequest>(16))
            // Passes this while it is still being built, so the bridge sees kind set but payload
            // still null.
            24 -> NodeProviderBridge(this)
            else -> StateFactory.create(false)
        }
    }

    /**
     * Kind 14: a copy of values, or an empty builder when values is null.
     */
    constructor(values: LongArray?) {
        kind = 14
        val list: LongArrayBuilder
        if (values != null) {
            val copy = values.copyOf()
            list = LongArrayBuilder(copy.size)
            // The copy is appended at the builder's current size; if that size is 0, the shift
            // below is skipped and the values land at index 0.
            val insertAt = list.size
            if (insertAt < 0) {
                BoundsErrors.indexOutOfBounds("")
            }
            if (copy.isNotEmpty()) {
                val required = copy.size + insertAt
                val content = list.content
                // Grow by half again when the copied values do not fit.
                if (content.size < required) {
                    // Example: capacity 10 and required 12 grow to max(12, 15) = 15 slots;
                    // capacity 4 and required 7 grow to max(7, 6) = 7.
                    list.content = content.copyOf(maxOf(required, content.size * 3 / 2))
                }
                val target = list.content
                val size = list.size
                if (insertAt != size) {
                    // Moves elements from insertAt up to size right by copy.size to open a gap for
                    // the copy.
                    target.copyInto(target, copy.size + insertAt, insertAt, size)
                }
                copy.copyInto(target, insertAt, 0, copy.size)
                list.size += copy.size
            }
        } else {
            list = LongArrayBuilder()
        }
        payload = list
    }

    // One version counter per table, all starting at zero.
    constructor(tableCount: Int) {
        kind = 13
        // Readers only see whole-array replacements, so increment must build a new array and never
        // change this one in place.
        payload = MutableStateFlow(IntArray(tableCount))
    }

    // One spring animation per dimension of the threshold vector.
    constructor(dampingRatio: Float, stiffness: Float, thresholds: ValueVector) {
        kind = 18
        val size = thresholds.size()
        // get(index) returns these springs by position, so index must be below thresholds.size().
        payload = Array(size) { index -> FloatSpring(dampingRatio, stiffness, thresholds.get(index)) }
    }

    /**
     * Default adds nothing; subclasses override the accessibility hooks they need.
     */
    open fun addExtraData(virtualViewId: Int, info: NodeInfo, extraDataKey: String, arguments: Bundle) {}

    /**
     * Kind 12: wraps the completion source in a ResultCallback, then writes the callback, the
     * stored request and a null into a parcel from the service in that order and sends it with
     * code 2; that write order is the layout of the sent parcel.
     */
    override fun accept(client: Any?, result: Any?) {
        val baseClient: f_2 = client as RemoteClient
        val source = result as TaskCompletionSource<Any?>
        val callback = ResultCallback(source, 1)
        val service: zaa = baseClient.service as RemoteService
        val request = payload as RemoteRequest
        val parcel = service.zaa()
        zac.zad(parcel, callback)
        zac.zac(parcel, request)
        zac.zad(parcel, null)
        service.zac(2, parcel)
    }

    /**
     * Kind 22: cancels each pending continuation with cause.
     */
    fun cancelAll(cause: CancellationException?) {
        val requests = payload as ObjectVector<*>
        val size = requests.size
        // Snapshot first: cancelling may remove requests from the vector.
        val continuations = Array(size) { index -> (requests.content[index] as PendingRequest).continuation }
        for (index in 0 until size) {
            continuations[index].cancel(cause)
        }
        // If any request is still in the vector after cancelling, illegalState is reached.
        if (requests.size == 0) {
            return
        }
        StateErrors.illegalState("uncancelled requests present")
    }

    /**
     * Code 9 and any code outside the list log an empty message.
     */
    override fun onResult(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are errors logged with data as the throwable, so data must then be a
        // Throwable or null.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (payload as ProfileInstallReceiver).setResultCode(code)
    }

    // Deletes events older than the configured clean-up age; returns the number of rows removed.
    override fun execute(): Any? {
        val store = (payload as EventStore) as SqlEventStore
        // Example: clock time 100000 ms and age 30000 give cutoff 70000, so a row stamped 69999 is
        // deleted and one stamped 70000 stays.
        val cutoff = store.clock.time() - store.config.cleanUpAgeMillis
        val database = store.database()
        database.beginTransaction()
        val deleted = try {
            val count = database.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
            // Runs only after delete returns, so an exception leaves it unset and endTransaction
            // in the finally block rolls the delete back.
            database.setTransactionSuccessful()
            count
        } finally {
            database.endTransaction()
        }
        return deleted
    }

    override fun onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Payload must be a LocalReaderNode; the result is the accent of the ThemeColors read at that
     * node.
     */
    override fun currentColor(): Long {
        val key = SelectionPaletteLocal.local
        val node = payload as LocalReaderNode
        val palette = NodeLocals.read(node, key) as SelectionPalette
        return (NodeLocals.read(node, ThemeColorsLocal.local) as ThemeColors).scheme.accent
    }

    /**
     * Collecting a StateFlow never completes normally; each collector first gets the current
     * version array, then every replacement.
     */
    suspend fun collect(collector: FlowCollector<IntArray>): Nothing {
        (payload as MutableStateFlow<IntArray>).collect(collector)
    }

    override fun get(index: Int): FloatAnimation {
        return (payload as Array<FloatSpring>)[index]
    }

    /**
     * By default there are no virtual nodes; subclasses override this, findFocus and performAction
     * to supply them.
     */
    open fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    open fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    // Bumps the version of every given table, retrying until the compare-and-set wins.
    fun increment(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            do {
                val versions = payload as MutableStateFlow<IntArray>
                val current = versions.value
                // Example: versions [0, 2, 5] and ids {0, 2} give [1, 2, 6]; ids outside 0 until
                // size change nothing.
                val updated = IntArray(current.size) { index ->
                    if (tableIds.contains(index)) current[index] + 1 else current[index]
                }
            } while (!versions.compareAndSet(current, updated))
        }
    }

    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Kind 15: returns the removed token, or null if id had none.
     */
    fun remove(id: WorkId): StartToken? {
        return (payload as LinkedHashMap<WorkId, StartToken>).remove(id)
    }

    /**
     * Collects the matches first and removes them afterwards, so the token map is never changed
     * while it is iterated; the list keeps the map's insertion order.
     */
    fun remove(workSpecId: String): List<StartToken> {
        val tokens = payload as LinkedHashMap<WorkId, StartToken>
        val matching = LinkedHashMap<WorkId, StartToken>()
        for ((id, token) in tokens) {
            if (id.workSpecId == workSpecId) {
                matching[id] = token
            }
        }
        for (id in matching.keys) {
            tokens.remove(id)
        }
        return matching.values.toList()
    }

    /**
     * Resumes each pending request with Unit in vector order, then empties the vector in one step.
     */
    fun resumeAll() {
        val requests = payload as ObjectVector<*>
        for (index in 0 until requests.size) {
            (requests.content[index] as PendingRequest).continuation.resume(Unit)
        }
        requests.clear()
    }

    /**
     * Repeated calls with an equal id return the same stored token instead of creating a new one.
     */
    fun tokenFor(id: WorkId): StartToken {
        val tokens = payload as LinkedHashMap<WorkId, StartToken>
        return tokens.getOrPut(id) { StartToken(id) }
    }

    /**
     * For kinds other than 20, an exception wins, then cancellation; only a task that succeeded
     * resumes the continuation with its result.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            20 -> {
                val successful = task.isSuccessful
                val future = payload as PendingResponse
                if (successful) {
                    Responses.send(future, true, task.result as ByteArray?)
                } else {
                    // A failed task still answers the request, with false and a null body.
                    Log.e("WearableLS", "Failed to resolve future, sending null response", task.exception)
                    Responses.send(future, false, null)
                }
            }
            else -> {
                val exception = task.exception
                val continuation = payload as CancellableContinuation<Any?>
                if (exception == null) {
                    if (task.isCanceled) {
                        continuation.cancel(null)
                    } else {
                        continuation.resume(task.result)
                    }
                } else {
                    continuation.resumeWithException(exception)
                }
            }
        }
    }

    /**
     * Only NetworkFailure schedules a retry; any other exception is ignored.
     */
    override fun onFailure(e: Exception) {
        if (e is NetworkFailure) {
            val logger = TokenRefresher.logger
            logger.log("Failure to refresh token; scheduling refresh after failure")
            val refresher = (payload as TokenManager).refresher as TokenRefresher
            val delay = refresher.delaySeconds.toInt()
            // Exponential backoff in seconds: 30 doubling up to 960, then held at 960.
            refresher.delaySeconds = when (delay) {
                // Example: 30 becomes 60 and 480 becomes 960; 960 stays 960, and any other value
                // such as 0 or 45 resets to 30.
                30, 60, 120, 240, 480 -> 2L * refresher.delaySeconds
                960 -> 960L
                else -> 30L
            }
            val currentTimeMillis = System.currentTimeMillis()
            // Example: a delay of 120 seconds at wall time T ms sets the next refresh to T +
            // 120000.
            refresher.nextRefreshAt = refresher.delaySeconds * 1000L + currentTimeMillis
            logger.log("Scheduling refresh for ${refresher.nextRefreshAt}")
            refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000L)
        }
    }

    /**
     * Scanning starts only when the module is reported available and an activity in the named
     * package resolves the scan action; otherwise the module is requested and a failed task is
     * returned.
     */
    override fun then(result: Any?): Task<Any?> {
        val client = payload as ScannerClient
        val scannerAvailable: Boolean
        if ((result as ModuleAvailability).available) {
            val packageManager = client.context.applicationContext.packageManager
            scannerAvailable = Intent().setPackage("com.google.android.gms")
                .setAction("com.google.android.gms.mlkit.ACTION_SCAN_BARCODE").resolveActivity(packageManager) != null
        } else {
            scannerAvailable = false
        }
        // The lock orders replacing pendingScan and the one-time module request between concurrent
        // calls.
        synchronized(ScannerClient.lock) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val currentTimeMillis = System.currentTimeMillis()
            if (scannerAvailable) {
                // Only one scan may be pending; cancel the previous one.
                val pending = ScannerClient.pendingScan as AtomicReference<Any?>
                // Cancelling the previous pair's token also cancels its task, because that
                // completion source was built on the token.
                val previous = pending.getAndSet(null) as Pair<*, *>?
                if (previous != null) {
                    (previous.second as CancellationTokenSource).cancel()
                }
                val cancellation = CancellationTokenSource()
                val completion = TaskCompletionSource<Any?>(cancellation.token)
                // The new pair is stored before the activity starts, so whatever later completes
                // or cancels the scan can find it.
                pending.set(Pair(completion, cancellation))
                val intent = Intent(client.context, GmsBarcodeScanningDelegateActivity::class.java)
                intent.putExtra("extra_supported_formats", client.options.formats)
                intent.putExtra("extra_allow_manual_input", false)
                intent.putExtra("extra_enable_auto_zoom", false)
                intent.setFlags(268435456)
                client.context.startActivity(intent)
                // The ScanListener gets the start timestamps and runs when the returned task
                // completes.
                return completion.task.addOnCompleteListener(ScanListener(client, elapsedRealtime, currentTimeMillis))
            }
            // The download is requested only once while moduleRequested stays set; every
            // unavailable call still logs code 200 and fails.
            if (!ScannerClient.moduleRequested) {
                ModuleRequests.request(client.context)
                ScannerClient.moduleRequested = true
            }
            client.logResult(200, elapsedRealtime, currentTimeMillis)
            return Tasks.forException(ScanException("Waiting for the Barcode UI module to be downloaded.", 200))
        }
    }

    override fun toString(): String {
        when (kind) {
            4 -> {
                val builder = StringBuilder()
                val entries = payload as Array<String>
                // Example: ["a", "1", "b"] gives count 1 and prints "a: 1", and the trailing name
                // is dropped.
                val count = entries.size / 2
                for (pair in 0 until count) {
                    val index = pair * 2
                    builder.append(entries.getOrNull(index))
                    builder.append(": ")
                    builder.append(entries.getOrNull(index + 1))
                    builder.append("\n")
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }
}
