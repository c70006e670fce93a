package com.solnora.juice.ui

/**
 * Pairing screen snapshot; code, qr, expiresIn and error are each independently nullable.
 */
data class PairState(
    val mode: Int,
    val code: String?,
    val qr: n0.y_2?,
    val expiresIn: String?,
    val busy: Boolean,
    val error: String?,
    val joined: Boolean,
    val syncNote: String,
)
