/*
 * Renders a card offering a newer watch app build, shown only for a WatchCard.Available state.
 * WatchUpdateCard wraps the content in a JCard. watchUpdateAvailableContent lays out a header row,
 * the numbered WATCH_STEPS and a pill-shaped button. The button's label comes from
 * watchUpdateRowContent, and its click passes the card's WatchUpdate to onDownload through
 * onWatchUpdateClick. No state is kept here; every value is read from the card on each
 * composition.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors
import com.solnora.juice.update.UpdateLogic
import com.solnora.juice.update.WatchCard
import com.solnora.juice.update.WatchUpdate

/**
 * Offers a newer watch app build: shows the available and installed versions,
 * the install steps and a button that hands the update to [onDownload].
 */
@Composable
fun WatchUpdateCard(
    card: WatchCard.Available,
    onDownload: (WatchUpdate) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same update object feeds the title, the size in the button label and the value handed to
    // onDownload, so all three always agree.
    val update = card.update
    // The padding is 20 dp at the sides and bottom but 18 dp at the top, and `this` passes the
    // card's ColumnScope on to the content.
    JCard(modifier, PaddingValues(20.dp, 18.dp, 20.dp, 20.dp)) { watchUpdateAvailableContent(onDownload, update, card, this) }
}

/** The card's content: title, installed version, the steps and the download button. */
@Composable
fun watchUpdateAvailableContent(
    onDownload: (WatchUpdate) -> Unit,
    update: WatchUpdate,
    card: WatchCard.Available,
    scope: ColumnScope,
): Any {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(Sym.Watch, ThemeColors.container, ThemeColors.onContainer)
        // A weight of 1f gives the text column all width left after the avatar and the 16 dp gap,
        // so long version names wrap instead of pushing the row wider.
        Column(Modifier.weight(1f)) {
            Text(
                "Watch update ${update.versionName} available",
                modifier = Modifier.semantics { heading() },
                fontSize = 17.sp,
                lineHeight = 23.sp,
            )
            // When installedName is null the line falls back to a generic sentence rather than
            // showing an empty version.
            Text(
                card.installedName?.let { "Your watch has $it" }
                    ?: "Your watch has an older version",
                modifier = Modifier.padding(top = 2.dp),
                color = ThemeColors.onSV, fontSize = 14.sp, lineHeight = 19.sp,
            )
        }
    }

    Spacer(Modifier.height(14.dp))
    // Numbers are the list index plus one, so the first entry reads 1.
    WATCH_STEPS.forEachIndexed { i, step ->
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The fixed 22 dp number column keeps every step's text starting at the same x
            // position, even when the steps wrap to several lines.
            Text(
                "${i + 1}",
                modifier = Modifier.width(22.dp),
                color = ThemeColors.primary, fontSize = 14.5.sp, lineHeight = 20.sp,
            )
            Text(
                step,
                modifier = Modifier.weight(1f),
                color = ThemeColors.onSurface, fontSize = 14.5.sp, lineHeight = 20.sp,
            )
        }
    }

    Spacer(Modifier.height(16.dp))
    // The 48 dp minimum height keeps the touch target at least that tall whatever the label's
    // size.
    Button(
        onClick = { onWatchUpdateClick(onDownload, update) },
        modifier = Modifier.heightIn(min = 48.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = ThemeColors.primary,
            contentColor = ThemeColors.onPrimary,
        ),
        contentPadding = PaddingValues(horizontal = 22.dp, vertical = 12.dp),
    ) { watchUpdateRowContent(update, this) }
    return Unit
}

/** The download button's label: icon, then "Download" with the size when it is known. */
@Composable
fun watchUpdateRowContent(update: WatchUpdate, scope: RowScope): Any {
    Icon(
        Sym.Download,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
    )
    Spacer(Modifier.width(8.dp))
    // An empty result from sizeText means the size is unknown, and the label then drops the
    // separator entirely.
    val size = UpdateLogic.sizeText(update.size)
    Text(
        if (size.isEmpty()) "Download" else "Download · $size",
        fontSize = 15.sp,
        lineHeight = 20.sp,
    )
    return Unit
}

/**
 * Forwards the update unchanged and returns whatever the callback returns, which is Unit for the
 * card's own callback.
 */
fun onWatchUpdateClick(onDownload: (WatchUpdate) -> Any?, update: WatchUpdate): Any? = onDownload(update)

/** Redraws [WatchUpdateCard]; a [modifier] left out (bit 2 of [default]) comes as null. */
@Composable
fun watchUpdateCard(card: WatchCard.Available, onDownload: (WatchUpdate) -> Unit, modifier: Modifier?, changed: Int, default: Int): Any =
    WatchUpdateCard(card, onDownload, modifier ?: Modifier)

/**
 * List order sets the displayed step numbers, so inserting an entry renumbers every step after it.
 */
val WATCH_STEPS = listOf(
    "Tap Download to save it on this phone.",
    "On the watch, turn on Wireless debugging (Settings › Developer options).",
    "Open GeminiMan Wear OS Manager, connect to the watch and install the file.",
)
