/*
 * Immutable row with title, sub text, a worse flag and nullable pkg.
 */
package com.solnora.juice.ui

data class ChangeRow(val title: String, val sub: String, val worse: Boolean, val pkg: String?)
