/*
 * Routes one argument to one of many small formatting, default-setting and no-op callbacks, chosen
 * by the arity fixed at construction. Each branch casts the argument to the type its target
 * expects, so passing the wrong type for an arity throws ClassCastException. Arities 0 to 7
 * alternate between pulling a value from a Sample and formatting a Double as percent, milliamp,
 * watt or volt text. Arities 18 to 20 forward a Boolean to SettingsActions defaults, and the rest
 * pass values through, notify listeners or draw a random number.
 */
package com.solnora.juice.ui

import O0.v_2
import com.solnora.juice.data.Sample
import com.solnora.juice.update.WatchUpdate
import l.o_2
import kotlin.random.Random

/** One-argument function that picks one of the UI's small callbacks by [arity]. */
class DispatchFunction(
    @JvmField val arity: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val arity=arity
        // Only 0 to 28 have their own branch; any other arity, negatives included, falls to the
        // else branch.
        when(arity) {
            0->{
                return Details.pctOf(p1 as Sample)
            }
            1->{
                return Details.percentText(p1 as Double)
            }
            2->{
                // Identity: returns the argument unchanged, null included.
                return Details.milliampsOf(p1 as Sample)
            }
            3->{
                return Details.milliampText(p1 as Double)
            }
            4->{
                return Details.wattsOf(p1 as Sample)
            }
            5->{
                return Details.signedWattsText(p1 as Double)
            }
            6->{
                return Details.voltsOf(p1 as Sample)
            }
            7->{
                return Details.voltsText(p1 as Double)
            }
            8->{
                return (p1 as p0.d_2).noopProgressIndicatorScope()
            }
            9->{
                return (p1 as WatchUpdate).ignoreWatchUpdate()
            }
            10->{
                return (p1 as Metric).onAlarmMetric()
            }
            11->{
                return (p1 as p0.d_2).emptyProgressIndicatorScope()
            }
            12->{
                return (p1 as String).noopStringCallback()
            }
            13->{
                return (p1 as Metric).noopMetricCallback()
            }
            14->{
                return (p1 as Long).noopLongCallback()
            }
            15->{
                return (p1 as o_2).contentTransform()
            }
            16->{
                return (p1 as Float).unitFraction()
            }
            17->{
                return (p1 as Metric).noOpMetricHandler()
            }
            18->{
                return SettingsActions.defaultNowBar(p1 as Boolean)
            }
            19->{
                return SettingsActions.defaultPillRings(p1 as Boolean)
            }
            20->{
                return SettingsActions.defaultPillOthers(p1 as Boolean)
            }
            21->{
                return (p1 as WatchUpdate).ignoreSettingsWatchUpdate()
            }
            22->{
                return (p1 as v_2).updateCardBlock()
            }
            23->{
                val map=p1 as Map<*, *>
                return d0.e_2(map)
            }
            24->{
                return p1
            }
            25->{
                // Every listener runs while the lock on e0.o_2.c is held, so a listener that
                // blocks holds that lock for as long as it runs.
                synchronized(e0.o_2.c) {
                    val listeners = e0.o_2.i
                    // The size is read once before the loop, and each listener is called in list
                    // order with the same argument.
                    val size = (listeners as Collection<*>).size
                    for (index in 0 until size) {
                        @Suppress("UNCHECKED_CAST")
                        ((listeners as List<*>)[index] as (Any?) -> Any?).invoke(p1)
                    }
                }

                return Unit
            }
            26->{
                val event = p1 as e0.l_2
                val observer = e0.o_2.a

                return Unit
            }
            27->{
                // Returns the same object; the cast only checks its type and throws if it does not
                // match.
                return p1 as e2.c_2
            }
            28->{
                // Random value in [65536, Int.MAX_VALUE)
                return Random.nextInt(65536, Int.MAX_VALUE)
            }
            else->{
                // The first cast throws for other types, while the safe cast returns null instead
                // of throwing when the element is not an i5.x_2.
                val element=p1 as O4.f_2
                return element as? i5.x_2
            }
        }
    }
}
