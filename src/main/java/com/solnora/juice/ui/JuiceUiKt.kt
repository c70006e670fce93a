/*
 * Builds the app's screen frame: a full-size surface whose route content cross-fades on every
 * route change and, for tab routes only, a bottom gradient with a floating pill-shaped navigation
 * bar on top. Frame places FloatingNav, which wraps floatingNavItems in a shadowed white Surface.
 * That row draws one item per navItems entry, using the list position as the tab index, and sends
 * taps through invokeSelect to the caller's callback. The selected index and callback both come
 * from the caller, so the bar keeps no state of its own. routeRestart calls Frame with the same
 * arguments.
 */
@file:JvmName("JuiceUiKt")

package com.solnora.juice.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors

/**
 * Order matters here: each entry's position, 0 to 3, is both the index passed to onSelect and the
 * value compared with selected. Each entry pairs a label with an outline icon and a filled icon,
 * and the filled one is shown when the item is selected.
 */
private val navItems = listOf(
    NavItem("Now", Sym.batteryHoriz075, Sym.batteryHoriz075Fill),
    NavItem("History", Sym.showChart, Sym.showChartFill),
    NavItem("Health", Sym.ecgHeart, Sym.ecgHeartFill),
    NavItem("Devices", Sym.devices, Sym.devicesFill)
)

@Composable
fun FloatingNav(selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) {
    // The shadow and the Surface use the same 40dp rounded shape, so the shadow follows the pill
    // outline instead of a rectangle.
    Surface(
        modifier = modifier.shadow(
            14.dp,
            RoundedCornerShape(40.dp),
            ambientColor = Color(0x241E3214),
            spotColor = Color(0x331E3214)
        ),
        shape = RoundedCornerShape(40.dp),
        color = Color.White
    ) {
        floatingNavItems(selected, onSelect)
    }
}

@Composable
fun Frame(route: Route, onTab: (Int) -> Unit, content: @Composable (Route) -> Unit) {
    Box(Modifier.fillMaxSize().background(ThemeColors.surface)) {
        // When route changes, the old and new content fade at the same time. The lambda receives
        // the animated state r rather than the outer route, so the outgoing screen keeps drawing
        // its own route while it fades.
        AnimatedContent(
            targetState = route,
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "route"
        ) { r ->
            content(r)
        }
        // Non-tab routes get neither the gradient nor the bar, so their content reaches the bottom
        // edge unobscured.
        if (route is Route.Tab) {
            // Fade the content out behind the floating navigation bar
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(140.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(ThemeColors.surface.copy(alpha = 0f), ThemeColors.surface, ThemeColors.surface)
                        )
                    )
            )
            // Declared after the gradient, so it draws above it; navigationBarsPadding plus 22dp
            // lifts it clear of the system navigation bar.
            FloatingNav(
                selected = route.i,
                onSelect = onTab,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = 22.dp)
            )
        }
    }
}

/** The nav bar's items; each one's position is its tab index. */
@Composable
fun floatingNavItems(selected: Int, onSelect: (Int) -> Unit): Any {
    Row(
        Modifier.padding(7.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // For example, selected = 1 highlights "History"; a selected value outside 0..3 matches no
        // item, so none is highlighted.
        navItems.forEachIndexed { i, item ->
            val isSel = i == selected
            // The selected item gets the container background and wider padding (16/18dp instead
            // of 14/14dp) to make room for the label beside its icon.
            Row(
                Modifier
                    .height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(if (isSel) ThemeColors.container else Color.Transparent)
                    .clickable { invokeSelect(onSelect, i) }
                    .padding(start = if (isSel) 16.dp else 14.dp, end = if (isSel) 18.dp else 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unselected items show their icon, a placeholder shape, over a small label; contentDescription
                // gives them their accessible name.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(
                        imageVector = if (isSel) item.iconOn else item.icon,
                        contentDescription = item.label,
                        modifier = Modifier.size(24.dp),
                        tint = if (isSel) ThemeColors.onContainer else ThemeColors.onSV
                    )
                    // A label appears exactly once per item: below the icon when unselected, and
                    // beside it, via renderNavItem, when selected.
                    if (!isSel) Text(item.label, color = ThemeColors.onSV, fontSize = 10.sp)
                }
                // The label is only shown next to the selected item's icon
                AnimatedVisibility(visible = isSel) { renderNavItem(item, this) }
            }
        }
    }
    // Returning Unit satisfies the declared Any return type.
    return Unit
}

/** A tap on nav item [i]. */
fun invokeSelect(onSelect: (Int) -> Unit, i: Int): Any = onSelect(i)

/** The selected item's label. */
@Composable
internal fun renderNavItem(item: NavItem, scope: AnimatedVisibilityScope): Any {
    Row {
        // The 8dp gap keeps the label from touching the selected item's icon.
        Spacer(Modifier.width(8.dp))
        Text(
            item.label,
            color = ThemeColors.onContainer,
            fontSize = 14.5.sp
        )
    }
    return Unit
}

/** The frame, as recomposed on its own. */
@Composable
fun routeRestart(route: Route, onTab: (Int) -> Unit, content: @Composable (Route) -> Unit, changed: Int): Any {
    // Arguments pass through unchanged; changed is not forwarded.
    Frame(route, onTab, content)
    return Unit
}
