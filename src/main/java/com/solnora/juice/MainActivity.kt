/*
 * Supplies fixed English labels and headings as composable lambdas stored in a singleton object,
 * so each lambda is created once, on first access to the object, and the same instance is reused
 * wherever it is referenced.
 */
package com.solnora.juice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.solnora.juice.ui.theme.ThemeColors

/**
 * Each field wraps one private text function below in a composable lambda with a fixed key; row ones
 * take a row scope first, titles nothing.
 */
object `ComposableSingletons$MainActivityKt` {
    /**
     * Function3 because a composable taking a row scope also receives the composer and a
     * change-mask integer; false creates the lambda untracked, so its callers are not recorded for
     * invalidation.
     */
    internal val sendLabel: Function3<*, *, *, *> = composableLambdaInstance(-1430868825, false, ::sendText)

    internal val copyLabel: Function3<*, *, *, *> = composableLambdaInstance(-680964415, false, ::copyText)

    internal val closeLabel: Function3<*, *, *, *> = composableLambdaInstance(-645201110, false, ::closeText)

    /**
     * Function2 because a parameterless composable still receives the composer and change mask.
     */
    internal val diagnosticsHeading: Function2<*, *, *> = composableLambdaInstance(1794157056, false, ::diagnosticsTitle)

    internal val doneLabel: Function3<*, *, *, *> = composableLambdaInstance(-1892097897, false, ::doneText)

    /**
     * The two heading fields are Function2 and the seven label fields Function3, matching the
     * parameter lists of the functions they wrap.
     */
    internal val widgetsHeading: Function2<*, *, *> = composableLambdaInstance(389529822, false, ::widgetsTitle)

    internal val ringWidgetLabel: Function3<*, *, *, *> = composableLambdaInstance(-78258707, false, ::ringText)

    internal val statsWidgetLabel: Function3<*, *, *, *> = composableLambdaInstance(22119204, false, ::liveStatsText)

    internal val devicesWidgetLabel: Function3<*, *, *, *> = composableLambdaInstance(1185700389, false, ::allDevicesText)

    @Composable
    private fun allDevicesText(rowScope: RowScope) {
        // Every row label passes ThemeColors.primary, so all seven follow that one theme value.
        Text("All devices", color = ThemeColors.primary)
    }

    @Composable
    private fun diagnosticsTitle() {
        // Unlike the row labels, titles leave the colour unset where the others pass ThemeColors.primary.
        Text("Battery diagnostics")
    }

    @Composable
    private fun liveStatsText(rowScope: RowScope) {
        Text("Live stats: temp, current, power", color = ThemeColors.primary)
    }

    @Composable
    private fun widgetsTitle() {
        Text("Home screen widgets")
    }

    @Composable
    private fun sendText(rowScope: RowScope) {
        Text("Send", color = ThemeColors.primary)
    }

    @Composable
    private fun doneText(rowScope: RowScope) {
        Text("Done", color = ThemeColors.primary)
    }

    @Composable
    private fun closeText(rowScope: RowScope) {
        Text("Close", color = ThemeColors.primary)
    }

    @Composable
    private fun copyText(rowScope: RowScope) {
        Text("Copy", color = ThemeColors.primary)
    }

    @Composable
    private fun ringText(rowScope: RowScope) {
        // Text shows the string as given, so the percent sign is literal, not a format
        // placeholder.
        Text("Ring: % and time", color = ThemeColors.primary)
    }
}
