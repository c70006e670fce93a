/*
 * Asks g.sync to cancel the pairing offer identified by c, and any failure reaches the caller.
 */
package com.solnora.juice

suspend fun MainActivity.cancelPairOffer(c: String) { g.sync.cancelOffer(c) }
