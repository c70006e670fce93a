package com.solnora.juice.ui

/**
 * back, exact and notifPerm take no argument, and the other fields take one.
 */
data class InsightsActions(
    val back: () -> Unit,
    val drainAlert: (Any?) -> Unit,
    val sens: (Any?) -> Unit,
    val offOnly: (Any?) -> Unit,
    val overnight: (Any?) -> Unit,
    val weekly: (Any?) -> Unit,
    val earbuds: (Any?) -> Unit,
    val exact: () -> Unit,
    val notifPerm: () -> Unit,
)
