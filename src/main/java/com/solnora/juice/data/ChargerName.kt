package com.solnora.juice.data

/** A charger's key and its display name. */
data class ChargerName(val key: String, val name: String)
