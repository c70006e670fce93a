// STAND-IN for firebase-firestore (not served by any registry): a small in-process document
// store. Documents live in memory under their full path ("groups/g/devices/d"); set, update,
// get and delete complete their Tasks at once; collection listeners get the current documents
// on the main thread when they register and after every change. Only the members the app calls.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import java.util.TreeMap

class FirebaseFirestoreException(message: String) : FirebaseException(message)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null
    fun getString(field: String): String? = data?.get(field) as? String
    fun getLong(field: String): Long? = (data?.get(field) as? Number)?.toLong()
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(id: String) = CollectionReference(db, "$path/$id")
    fun set(data: Map<String, Any?>): Task<Void> = db.write(path) { HashMap(data) }
    fun update(data: Map<String, Any?>): Task<Void> = db.write(path) { old ->
        old?.let { HashMap(it).apply { putAll(data) } } ?: throw FirebaseFirestoreException("No document to update: $path")
    }
    fun delete(): Task<Void> = db.write(path) { null }
    fun get(): Task<DocumentSnapshot> = done(db.read(path))
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    fun document(id: String) = DocumentReference(db, "$path/$id")
    fun get(): Task<QuerySnapshot> = done(db.query(path))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val l = FirebaseFirestore.Listener(path, listener)
        synchronized(db) { db.listeners += l }
        db.deliver(l)
        return ListenerRegistration { synchronized(db) { l.removed = true; db.listeners -= l } }
    }
}

class FirebaseFirestore private constructor() {
    internal class Listener(val path: String, val target: EventListener<QuerySnapshot>) {
        @Volatile var removed = false
    }

    private val docs = TreeMap<String, Map<String, Any?>>()
    internal val listeners = ArrayList<Listener>()
    private val main = Handler(Looper.getMainLooper())

    fun collection(path: String) = CollectionReference(this, path)

    internal fun read(path: String) = synchronized(this) { DocumentSnapshot(path.substringAfterLast('/'), docs[path]?.let(::HashMap)) }

    internal fun query(path: String) = synchronized(this) {
        QuerySnapshot(docs.filterKeys { it.substringBeforeLast('/') == path }.map { (p, d) -> DocumentSnapshot(p.substringAfterLast('/'), HashMap(d)) })
    }

    /** Replaces the document at [path] with what [change] makes of it (null deletes it). */
    internal fun write(path: String, change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> {
        val t = TaskCompletionSource<Void>()
        val parent = path.substringBeforeLast('/')
        try {
            val affected = synchronized(this) {
                val next = change(docs[path])
                if (next == null) docs.remove(path) else docs[path] = next
                listeners.filter { it.path == parent }
            }
            affected.forEach(::deliver)
            t.setResult(null)
        } catch (e: FirebaseFirestoreException) {
            t.setException(e)
        }
        return t.task
    }

    /** Sends the listener's collection as it is now, on the main thread as Firestore does. */
    internal fun deliver(l: Listener) {
        main.post { if (!l.removed) l.target.onEvent(query(l.path), null) }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic fun getInstance(): FirebaseFirestore = instance
    }
}

private fun <T> done(value: T): Task<T> = TaskCompletionSource<T>().apply { setResult(value) }.task
