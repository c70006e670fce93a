/*
 * Each function here emits a fixed piece of UI with no parameters and no state, so callers can use
 * them in any order. The RowScope and ColumnScope receivers mean those functions can only be
 * called inside a Row or Column content lambda, such as a button's content or a card's body. The
 * remaining functions can be called from any composable context and yield whatever Avatar or Text
 * returns. The JvmName annotation sets the Java class name under which these top-level functions
 * appear.
 */
@file:JvmName("ComposableSingletons\$InsightScreensKt")

package com.solnora.juice.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors

// Fixed composable content (button labels, card bodies, avatars) shared by the insight screens. The
// ones returning Any are also called, as lambda bodies, from the compiled singleton lambdas.

@Composable
fun RowScope.buildCompareRunButton() {
    // A null content description leaves the icon out of accessibility output, so the Text label
    // alone names the action; the 8dp Spacer separates the 20dp icon from the label.
    Icon(Sym2.compareArrows, null, modifier = Modifier.size(20.dp))
    Spacer(Modifier.width(8.dp))
    Text("Compare with another run", fontSize = 15.sp)
}

@Composable
fun ColumnScope.bedtimeHintCard() = BodyText("Shows after a night with the screen off for 3 hours or more, touching 1–5 AM.")

@Composable
fun RowScope.saveButton() = Text("Save")

@Composable
fun nightsStayIcon(): Any = Avatar(Sym2.nightsStay)

@Composable
fun terminalIcon(): Any = Avatar(Sym2.terminal)

@Composable
fun ColumnScope.notificationsOffCard() {
    // The 16.5sp title sits above the body, and the body's 4dp top padding keeps the two lines
    // apart.
    Text("Notifications are off", fontSize = 16.5.sp)
    BodyText("Juice can't send drain alerts or reports until notifications are allowed. Tap to allow.", Modifier.padding(top = 4.dp))
}

/**
 * The hotC/onHotC pair gives this avatar a distinct color, while most other avatars here pass only
 * a symbol.
 */
@Composable
fun fireDepartmentIcon(): Any = Avatar(Sym2.localFireDepartment, ThemeColors.hotC, ThemeColors.onHotC)

@Composable
fun nameLabel(): Any = Text("Name")

@Composable
fun RowScope.copyPhoneButton() {
    // The copy buttons use an 18dp icon, 2dp smaller than the compare button's icon, with the same
    // 8dp gap.
    Icon(Sym2.contentCopy, null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Copy for this phone")
}

@Composable
fun headphonesIcon(): Any = Avatar(Sym2.headphones)

@Composable
fun terminalIconRow(): Any = Avatar(Sym2.terminal)

@Composable
fun RowScope.copyDetailsButton() {
    Icon(Sym2.contentCopy, null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Copy details")
}

@Composable
fun cableIcon(): Any = Avatar(Sym.cable)

@Composable
fun hotFireDepartmentIcon(): Any = Avatar(Sym2.localFireDepartment, ThemeColors.hotC, ThemeColors.onHotC)

@Composable
fun chargerNameLabel(): Any = Text("Name this charger")

@Composable
fun systemUpdateIcon(): Any = Avatar(Sym.systemUpdate)

@Composable
fun bedtimeIcon(): Any = Avatar(Sym2.bedtime)

@Composable
fun RowScope.usageAccessButton() = Text("Turn on usage access", fontSize = 16.sp)

@Composable
fun dateRangeIcon(): Any = Avatar(Sym2.dateRange)

@Composable
fun RowScope.cancelButton() = Text("Cancel")

@Composable
fun ColumnScope.pendingRunsCard() {
    BodyText("Shows once Juice has saved a few battery runs this week.")
}

@Composable
fun ColumnScope.featureListCard() {
    val features = listOf(
        "Real battery use per app in mAh (including background use) for every run, instead of estimates",
        "Which apps kept the phone awake and how often they woke it",
        "Battery used by the screen, mobile network, Wi-Fi and more",
        "Android's own health % and the battery's first-use date, when the phone shares them",
    )
    // Each of the four strings gets its own Row, and its 4dp vertical padding leaves 8dp between
    // neighbouring rows.
    for (feature in features) Row(Modifier.padding(vertical = 4.dp)) {
        Icon(Sym.check, null, modifier = Modifier.size(20.dp),
            tint = ThemeColors.primary)
        // The 10dp start padding moves the text off the check icon, and onSurface is passed
        // explicitly for the text color.
        BodyText(feature, Modifier.padding(start = 10.dp), ThemeColors.onSurface)
    }
}

@Composable
fun RowScope.copyCommandButton() {
    Icon(Sym2.contentCopy, null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Copy command")
}

@Composable
fun calendarMonthIcon(): Any = Avatar(Sym.calendarMonth)
