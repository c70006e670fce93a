/*
 * Stores fixed composable lambdas as object fields: avatars for status icons, two SourceTag
 * variants and one empty slot. Four static functions each call one stored lambda and return Unit
 * as Any.
 */
package com.solnora.juice.ui

import androidx.compose.runtime.Composable
import com.solnora.juice.ui.theme.ThemeColors

object ComposableSingletonsHealthAlarmsKt {

    @JvmField
    val lambda_368886530: @Composable () -> Unit = {
 Avatar(Sym.verified)
    }

    @JvmField
    val lambda_409750115: @Composable () -> Unit = {
 SourceTag(false)
    }

    @JvmField
    val lambda_814423841: @Composable () -> Unit = {
 Avatar(Sym.batteryProfile)
    }

    @JvmField
    val lambda_855287426: @Composable () -> Unit = {
 SourceTag(true)
    }

    /**
     * This is the only avatar here with the hot-container colors instead of Avatar's defaults.
     */
    @JvmField
    val lambda_1259961152: @Composable () -> Unit = {
 Avatar(Sym.deviceThermostat, fg = ThemeColors.onHotC, bg = ThemeColors.hotC)
    }

    /**
     * Draws nothing, for a slot that must be supplied but stays empty.
     */
    @JvmField
    val lambda_1518136470: @Composable () -> Unit = {
    }

    @JvmField
    val lambda_2027338713: @Composable () -> Unit = {
 Avatar(Sym.autorenew)
    }

    // The same slots as functions, for the compiled lambda class (ComposableSingletonLambda).

    @JvmStatic @Composable
    fun invokeSourceTagOn(): Any { lambda_855287426(); return Unit }

    /**
     * Runs the battery profile avatar; the returned Unit fills the Any return type and carries no
     * data.
     */
    @JvmStatic @Composable
    fun invokeBatteryProfileAvatar(): Any { lambda_814423841(); return Unit }

    @JvmStatic @Composable
    fun invokeSourceTagOff(): Any { lambda_409750115(); return Unit }

    @JvmStatic @Composable
    fun invokeThermostatAvatar(): Any { lambda_1259961152(); return Unit }
}
