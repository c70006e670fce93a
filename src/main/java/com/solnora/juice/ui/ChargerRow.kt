/*
 * Immutable charger row with key, name, sub, value text and a slow flag.
 */
package com.solnora.juice.ui

data class ChargerRow(val key: String, val name: String, val sub: String, val value: String, val slow: Boolean)
