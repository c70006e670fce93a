/*
 * Mirrors this device's battery snapshots, and those of its watches, into a Firestore group
 * collection, and feeds the group's other devices back into the recorder. Writes go through
 * pushSelf and pushOther, which skip unchanged snapshots and launch a mutex-serialized write;
 * reads come from a live snapshot listener that stays attached while any listen reason is
 * registered, or from refreshOnce. Pairing works through a short-lived offer document that holds
 * the group id, and joinGroup and leave switch groups. Every network step signs in anonymously
 * first and reports success or failure through the status flow.
 */
package com.solnora.juice.sync

import android.content.Context
import android.os.Build
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.solnora.juice.Graph
import com.solnora.juice.core.DeviceDoc
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.Pairing
import com.solnora.juice.data.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import java.util.Collections
import java.util.LinkedHashSet

/** Keeps this device's snapshots and the group's Firestore device list in step. */
class SyncManager(
    private val ctx: Context,
    private val g: Graph,
) {
    companion object {
        /** Reasons passed to [listen] / [stopListening]. */
        const val REASON_SERVICE = "service"
        const val REASON_UI = "ui"

        /** Settings after joining group [gid] (sync turned on). */
        @JvmStatic fun addPeer(gid: String, p: Prefs): Prefs = p.copy(sync = true, groupId = gid)

        /** Settings after leaving for the new group [gid]. */
        @JvmStatic fun removePeer(gid: String, p: Prefs): Prefs = p.copy(groupId = gid)

        /** The manager's Firestore client, made on first use. */
        @JvmStatic fun createDataClient(m: SyncManager): FirebaseFirestore = m.db

        /**
         * A SupervisorJob keeps one failed child coroutine from cancelling its siblings, and
         * Dispatchers.IO suits the blocking Firebase awaits.
         */
        @JvmStatic fun newScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    /**
     * expiresAt is in epoch milliseconds, the same clock as System.currentTimeMillis.
     */
    data class Offer(val code: String, val expiresAt: Long)
    sealed class JoinResult {
        data object Ok : JoinResult()
        /**
         * why is a sentence meant to be shown to the user as it is.
         */
        data class Failed(val why: String) : JoinResult()
    }

    /**
     * lastOk holds the epoch milliseconds of the last successful read or write, and 0 means there
     * has been none yet; error is cleared on each success.
     */
    data class Status(
        val signedIn: Boolean = false,
        val lastOk: Long = 0L,
        val error: String? = null,
        val busy: Boolean = false,
    )

    private val _status = MutableStateFlow(Status())
    val status: StateFlow<Status> = _status

    /** Serializes device writes. */
    private val mutex = Mutex()

    /**
     * This is guarded by synchronized(this) in attach and detach, so at most one Firestore
     * listener exists at a time.
     */
    private var listener: ListenerRegistration? = null

    /** Everyone currently asking for the live listener; it stays attached while this is non-empty. */
    private val listenReasons: MutableSet<String> =
        Collections.synchronizedSet(LinkedHashSet())

    /** False under Robolectric or when no FirebaseApp exists and none can be initialized. */
    private val available: Boolean by lazy {
        // Build.FINGERPRINT is compared so tests never touch Firebase; runCatching turns any
        // initialization exception into false, and lazy computes the result only once.
        if (Build.FINGERPRINT == "robolectric") false
        else runCatching { FirebaseApp.getApps(ctx).isNotEmpty() || FirebaseApp.initializeApp(ctx) != null }
            .getOrDefault(false)
    }

    private val db by lazy { FirebaseFirestore.getInstance() }

    /**
     * This is the last self snapshot handed to a write, set before the write finishes so repeated
     * pushes of the same data are skipped; a failed write resets it to null so the next push is
     * retried.
     */
    internal var lastWritten: DeviceSnapshot? = null
    /**
     * This map is keyed by device id and serves the same purpose for other devices' snapshots, one
     * entry per device.
     */
    private val lastWrittenOther = HashMap<String, DeviceSnapshot>()

    /**
     * Both the user's sync setting and a working Firebase are required; every push, start and
     * refresh checks this first.
     */
    fun enabled(): Boolean = g.settings.value.sync && available

    /** The current group id; a fresh one is generated and stored if the saved one is invalid. */
    fun groupId(): String {
        val gid = g.settings.value.groupId
        // gid cannot be null here, since it passed the validity check.
        if (Pairing.isValidGroupId(gid)) return gid!!
        val fresh = Pairing.newGroupId()
        // The new id is stored, so later calls return the same id instead of making another one.
        g.settings.update { it.copy(groupId = fresh) }
        return fresh
    }

    /** Signs in anonymously if needed and publishes the result in [status]. */
    private suspend fun signIn(): Boolean {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null)
            // A failed sign-in is absorbed by runCatching, so the result is read from currentUser
            // rather than from the call.
            withTimeout(20_000) { runCatching { auth.signInAnonymously().await() } }
        val signed = auth.currentUser != null
        _status.value = _status.value.copy(signedIn = signed)
        return signed
    }

    fun pushOther(d: DeviceSnapshot) {
        if (enabled() && DeviceDoc.shouldWrite(lastWrittenOther[d.id], d)) {
            lastWrittenOther[d.id] = d
            // The write runs on g.scope, so callers never block on the network.
            g.scope.launch {
                write(d) { lastWrittenOther.remove(d.id) }
            }
        }
    }

    fun pushSelf(d: DeviceSnapshot) {
        if (enabled() && DeviceDoc.shouldWrite(lastWritten, d)) {
            lastWritten = d
            g.scope.launch {
                write(d) { lastWritten = null }
            }
        }
    }

    /**
     * The layout is groups/{groupId}/devices/{deviceId}, one document per device.
     */
    private fun devices(gid: String) = db.collection("groups").document(gid).collection("devices")

    private fun offerRef(code: String) =
        db.collection("groups").document(Pairing.offerKey(code)).collection("offer").document("current")

    fun start() {
        if (!enabled()) return
        g.scope.launch {
            runCatching {
                signIn()
                groupId()
                // tick(false) is called once signed in and with a group id set, so the recorder
                // can push this device.
                g.recorder.tick(false)
            }
        }
    }

    private fun attach() {
        // This first check is made without the lock only to avoid launching a coroutine that has
        // nothing to do.
        if (enabled() && listener == null) {
            g.scope.launch {
                runCatching {
                    signIn()
                    val gid = groupId()
                    synchronized(this@SyncManager) {
                        // Re-checked under the lock: another attach or a stop may have happened meanwhile.
                        if (listener != null || listenReasons.isEmpty() || !enabled()) return@launch
                        listener = devices(gid).addSnapshotListener { snap, e ->
                            if (e == null && snap != null) {
                                // Each event replaces the whole list of other devices, so a device
                                // deleted from Firestore disappears locally too.
                                g.recorder.replaceOthers(toSnapshots(snap))
                                _status.value = _status.value.copy(lastOk = System.currentTimeMillis(), error = null)
                                g.recorder.forceWear()
                            } else {
                                _status.value = _status.value.copy(error = e?.message)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Writes [d] to the group; [onFail] runs when the write does not go through. */
    internal suspend fun write(d: DeviceSnapshot, onFail: () -> Unit) = mutex.withLock {
        runCatching {
            signIn()
            withTimeout(20_000) {
                // groupId() is read inside the lock, so a write queued before a join goes to the
                // group current at write time.
                devices(groupId()).document(d.id).set(DeviceDoc.toMap(d)).await()
            }
            _status.value = _status.value.copy(lastOk = System.currentTimeMillis(), error = null)
        }.onFailure { e ->
            onFail()
            _status.value = _status.value.copy(error = e.message)
        }
    }

    suspend fun refreshOnce() {
        if (!enabled()) return
        runCatching {
            signIn()
            val snap = withTimeout(20_000) {
                devices(groupId()).get().await()
            }
            g.recorder.replaceOthers(toSnapshots(snap))
            _status.value = _status.value.copy(lastOk = System.currentTimeMillis(), error = null)
        }.onFailure { e -> _status.value = _status.value.copy(error = e.message) }
    }

    /** Publishes a pairing code for this group that expires after ten minutes. */
    suspend fun createOffer(): Offer {
        signIn()
        val code = Pairing.newCode()
        // 600_000 ms is 10 minutes after now.
        val exp = System.currentTimeMillis() + 600_000L
        // There is no runCatching here, so a sign-in timeout or write failure reaches the caller.
        withTimeout(20_000) {
            offerRef(code).set(
                mapOf(
                    "g" to groupId(),
                    "exp" to exp,
                    "by" to (g.self.value?.name ?: Build.MODEL),
                )
            ).await()
        }
        return Offer(code, exp)
    }

    /**
     * The returned Result lets callers ignore a failed delete; an expired offer is rejected on
     * join anyway.
     */
    suspend fun cancelOffer(code: String) = runCatching {
        offerRef(code).delete().await()
    }

    suspend fun joinWithCode(code: String): JoinResult {
        val key = Pairing.normalize(code)
            ?: return JoinResult.Failed("Codes are 6 letters and numbers, like K7Q-4MX.")
        // Any exception, such as a timeout or a network error, turns into the generic connection
        // message in getOrElse.
        return runCatching<JoinResult> {
            signIn()
            val ref = offerRef(key)
            val doc = withTimeout(20_000) { ref.get().await() }
            val gid = doc.getString("g")
            // A missing exp reads as 0.
            val exp = doc.getLong("exp") ?: 0L
            if (!doc.exists() || !Pairing.isValidGroupId(gid))
                return@runCatching JoinResult.Failed("That code wasn't found. Check it, or show a new one.")
            if (Pairing.isExpired(exp, System.currentTimeMillis()))
                return@runCatching JoinResult.Failed("That code expired. Show a new one on the other phone.")
            // The code is single-use; a failed delete does not stop the join.
            runCatching { ref.delete().await() }
            joinGroup(gid!!)
            JoinResult.Ok
        }.getOrElse { JoinResult.Failed("Couldn't reach the sync service. Check the connection and try again.") }
    }

    suspend fun joinGroup(gid: String) {
        if (!Pairing.isValidGroupId(gid)) return
        val oldGid = g.settings.value.groupId
        val deviceId = g.settings.value.deviceId
        // Joining the current group changes nothing and makes no network calls.
        if (oldGid == gid) return
        // Detaching first stops the old group's listener before this device is deleted from that
        // group.
        detach()
        if (Pairing.isValidGroupId(oldGid)) {
            // Leaving the old group is best effort.
            runCatching {
                signIn()
                devices(oldGid!!).document(deviceId).delete().await()
            }
        }
        g.settings.update(PrefsKeyDispatch(gid, 0))
        // The last-written records belong to the old group; clearing them stops shouldWrite from
        // skipping the first pushes to the new group.
        lastWritten = null
        lastWrittenOther.clear()
        // Only watches are kept, because they are linked to this phone rather than to the group.
        g.others.value = g.others.value.filter { it.isWatch }
        g.recorder.tick(true)
        g.others.value.filter { it.isWatch }.forEach { pushOther(it) }
        refreshOnce()
        // listen() with no argument registers REASON_UI, so the listener is reattached for the new
        // group.
        listen()
    }

    suspend fun leave() {
        val gid = g.settings.value.groupId
        detach()
        if (Pairing.isValidGroupId(gid)) {
            // Removes this phone and its watches from the group; best effort.
            runCatching {
                signIn()
                devices(gid!!).document(g.settings.value.deviceId).delete().await()
                // The loop is inside runCatching, so the first failed delete skips the remaining
                // watches.
                for (w in g.others.value.filter { it.isWatch }) {
                    devices(gid).document(w.id).delete().await()
                }
            }
        }
        // A fresh group id puts the phone in a new group of its own rather than leaving the group
        // id unset.
        g.settings.update(PrefsKeyDispatch(Pairing.newGroupId(), 1))
        lastWritten = null
        lastWrittenOther.clear()
        g.others.value = g.others.value.filter { it.isWatch }
        g.recorder.tick(true)
        // g.others now holds only watches, so this pushes each one into the new group.
        for (d in g.others.value) pushOther(d)
        listen()
    }

    /** Removes a group member by device id. */
    suspend fun remove(deviceId: String) {
        runCatching {
            signIn()
            devices(groupId()).document(deviceId).delete().await()
        } // a failed delete still drops the device locally
        // The local list is filtered even when the Firestore delete failed.
        g.others.value = g.others.value.filterNot { it.id == deviceId }
    }

    fun listen(reason: String = REASON_UI) {
        listenReasons.add(reason)
        // attach does nothing if a listener already exists, so extra reasons never add a second
        // listener.
        attach()
    }

    /** Drop one interested reason; the listener is removed when the last one is gone. */
    fun stopListening(reason: String = REASON_UI) {
        // Removing a reason that is not in the set is a no-op, but the emptiness check still runs
        // and can detach.
        listenReasons -= reason
        if (listenReasons.isEmpty()) detach()
    }

    fun stopAll() {
        // All reasons are cleared first so an attach already in flight sees an empty set under the
        // lock and gives up.
        listenReasons.clear()
        detach()
    }

    /**
     * A copy is returned, so callers cannot change the synchronized set.
     */
    fun listening(): Set<String> = listenReasons.toSet()

    /**
     * It uses the same lock as attach, so a detach cannot interleave with creating the listener.
     */
    private fun detach() { synchronized(this) { listener?.remove(); listener = null } }

    private fun toSnapshots(s: QuerySnapshot): List<DeviceSnapshot> =
        s.documents.mapNotNull { doc ->
            doc.data?.let { DeviceDoc.fromMap(doc.id, it) }
        }
}
