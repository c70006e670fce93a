package com.solnora.juice.sync

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

import kotlinx.coroutines.tasks.await

/** Signs in anonymously, reusing the current user when it is already anonymous. */
internal suspend fun signIn(auth: FirebaseAuth): AuthResult =
    auth.signInAnonymously().await()
