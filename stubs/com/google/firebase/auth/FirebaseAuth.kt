// STAND-IN for firebase-auth (not served by any registry): anonymous sign-in only, kept in this
// process. Only the members the app calls; a signed-in user is just a random uid.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

class FirebaseUser(val uid: String)

interface AuthResult {
    val user: FirebaseUser?
}

class FirebaseAuth private constructor() {
    @Volatile var currentUser: FirebaseUser? = null
        private set

    /** Signs in as a new anonymous user, or keeps the one already signed in. */
    fun signInAnonymously(): Task<AuthResult> {
        val u = synchronized(this) { currentUser ?: FirebaseUser(UUID.randomUUID().toString()).also { currentUser = it } }
        val done = TaskCompletionSource<AuthResult>()
        done.setResult(object : AuthResult { override val user = u })
        return done.task
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic fun getInstance(): FirebaseAuth = instance
    }
}
