/*
 * Holds one health row's title, note and value, plus a tag that defaults to null.
 */
package com.solnora.juice.ui

data class HealthRow(
    val title: String,
    val note: String,
    val value: String,
    val tag: String? = null,
)
