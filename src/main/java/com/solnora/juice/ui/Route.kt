/*
 * Closed set of navigation destinations: data classes carry the arguments their screen needs and
 * data objects stand for screens without any, so a when over Route can be exhaustive.
 */
package com.solnora.juice.ui

sealed interface Route {
    data class Tab(val i: Int) : Route
    data class Detail(val m: Metric) : Route
    data class Device(val id: String) : Route
    data class Charge(val start: Long) : Route
    data class RunD(val start: Long) : Route
    data class ComparePick(val a: Long) : Route
    /**
     * Holds both chosen start values, whereas ComparePick carries only the first one, a.
     */
    data class Compare(val a: Long, val b: Long) : Route
    data object Chargers : Route
    data object Runs : Route
    data object Settings : Route
    data object Exact : Route
    data object Alarms : Route
    data object Pair : Route
    data object Changes : Route
    data object Background : Route
    data object Apps : Route
    data class App(val pkg: String) : Route
    /**
     * Defaults to false, so Reports() is the non-weekly destination.
     */
    data class Reports(val weekly: Boolean = false) : Route
    data object Heat : Route
    data object Insights : Route
}
