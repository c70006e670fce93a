/*
 * Shared Compose building blocks for the app's screens: an app bar, settings rows, cards, chips,
 * connected toggle groups, a switch, stat tiles and small tags, all colored from ThemeColors.
 * Several compose each other: AppBar places IconBtn and Logo, AppIcon falls back to Avatar,
 * Connected renders each button body through invokeConnectedToggle, and labelContent uses
 * PlainIcon. The invoke* functions at the end pass their arguments on to the matching composable
 * and return Unit typed as Any. Nothing here remembers state; selection and checked values arrive
 * as parameters and changes leave through callbacks, so the caller owns all state.
 */
@file:JvmName("ComponentsKt")

package com.solnora.juice.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonGroupDefaults
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors

// ─── Logo ──────────────────────────────────────────────────────────────────────
@Composable
fun Logo(size: Dp = 32.dp) {
    // Corner radius and icon size scale with size, so the mark keeps its proportions: at the 32dp
    // default the corners are about 10.9dp and the bolt about 21.1dp.
    Box(
        Modifier
            .size(size)
            .clip(RoundedCornerShape(size * 0.34f))
            .background(ThemeColors.primary),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            Sym.boltFill, null,
            Modifier.size(size * 0.66f), tint = Color.White,
        )
    }
}

// ─── App bar ───────────────────────────────────────────────────────────────────
/**
 * Top app bar: optional back arrow (when [onBack] != null), optional leading
 * [Logo], a [title], and trailing [actions].
 */
@Composable
fun AppBar(
    title: String,
    onBack: (() -> Unit)? = null,
    showLogo: Boolean = false,
    actions: @Composable RowScope.() -> Unit = ComposableSingletonsComponentsKt.lambda_352295917,
    /** The bigger title of a top-level hub. */
    large: Boolean = false,
) {
    // With a back arrow the row starts 4dp in and the title adds its own 4dp, so the title sits
    // just after the arrow's 48dp button; without one the row starts 20dp in.
    Row(
        Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = if (onBack != null) 4.dp else 20.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (onBack != null) {
            // IconBtn also draws "Back" as a small tappable label under the arrow, since its
            // contentDescription is not null.
            IconBtn(Sym.arrowBack, "Back", onBack)
        }
        if (showLogo) {
            Logo()
            Spacer(Modifier.width(10.dp))
        }
        // weight(1f) lets the title take all space the actions leave, which pushes the actions to
        // the end; a long title is cut to one line with an ellipsis instead of squeezing them.
        Text(
            title,
            Modifier
                .weight(1f)
                .padding(start = if (onBack != null) 4.dp else 0.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = if (large) MaterialTheme.typography.headlineLarge else MaterialTheme.typography.headlineSmall,
        )
        // actions runs in this Row's scope, so callers can use RowScope modifiers such as weight
        // on their items.
        actions()
    }
}

// ─── Section label ─────────────────────────────────────────────────────────────
@Composable
fun SectionLabel(text: String) {
    // The 32dp side inset is wider than the 20dp used by JRow and Divider.
    Text(
        text,
        modifier = Modifier.padding(
            start = 32.dp,
            top = 20.dp, end = 32.dp, bottom = 8.dp,
        ),
        color = ThemeColors.primary,
        fontSize = 15.sp,
        letterSpacing = 0.1.sp,
    )
}

// ─── Divider ───────────────────────────────────────────────────────────────────
@Composable
fun Divider() {
    // Padding comes before fillMaxWidth, so the 1dp line is inset 20dp on each side rather than
    // spanning the full width.
    Box(
        Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background(ThemeColors.low),
    )
}

// ─── Connected toggle buttons ──────────────────────────────────────────────────
/**
 * Single-choice group of connected toggle buttons. The selected one shows a
 * check mark when [showCheck] is set; otherwise the matching entry of [icons]
 * is shown, if any.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun Connected(
    options: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 44.dp,
    showCheck: Boolean = true,
    icons: List<ImageVector>? = null,
) {
    // Each button takes weight(1f), so all options share the width equally, whatever their label
    // length.
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ButtonGroupDefaults.ConnectedSpaceBetween),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // If selected is outside 0..lastIndex, no button is shown as checked.
        options.forEachIndexed { i, opt ->
            val sel = i == selected
            // Outer buttons get rounded outer corners; a lone button keeps the default shape.
            val shapes = when {
                // For three options, i=0 gets the leading shapes, i=1 the middle and i=2 the
                // trailing; with two options there is no middle button.
                options.size == 1 -> ToggleButtonDefaults.shapesFor(height)
                i == 0 -> ButtonGroupDefaults.connectedLeadingButtonShapes()
                i == options.lastIndex -> ButtonGroupDefaults.connectedTrailingButtonShapes()
                else -> ButtonGroupDefaults.connectedMiddleButtonShapes()
            }
            // The new checked value passed to onCheckedChange is ignored: tapping any button,
            // including the one already selected, just reports its index, and the caller decides
            // what stays selected. The RadioButton role tells accessibility services that this is
            // a single choice.
            ToggleButton(
                checked = sel,
                onCheckedChange = { onSelect(i) },
                modifier = Modifier
                    .weight(1f)
                    .height(height)
                    .semantics { role = Role.RadioButton },
                shapes = shapes,
                colors = ToggleButtonDefaults.colors(
                    containerColor = ThemeColors.high,
                    contentColor = ThemeColors.onSurface,
                    checkedContainerColor = ThemeColors.primary,
                    checkedContentColor = Color.White,
                ),
                contentPadding = PaddingValues(horizontal = 8.dp),
            ) { invokeConnectedToggle(showCheck, sel, icons, i, opt, this) }
        }
    }
}

// ─── Stat tile ─────────────────────────────────────────────────────────────────
@Composable
fun StatTile(
    label: String, value: String, unit: String,
    modifier: Modifier = Modifier,
    valueColor: Color = ThemeColors.onSurface,
) {
    Column(
        modifier
            .clip(RoundedCornerShape(28.dp))
            .background(ThemeColors.card)
            .padding(horizontal = 16.dp, vertical = 16.dp),
    ) {
        // The label takes the muted onSV color, so the value, colored by valueColor, stands out.
        Text(label, color = ThemeColors.onSV, fontSize = 14.sp)
        // Bottom alignment plus the unit's 3dp bottom padding keeps the smaller unit near the foot
        // of the 26sp value instead of centered beside it.
        Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.Bottom) {
            Text(
                value, color = valueColor,
                fontSize = 26.sp,
                lineHeight = 30.sp,
                maxLines = 1,
            )
            // The unit is prefixed with a space, so "42" and "mAh" read as "42 mAh".
            Text(
                " $unit",
                Modifier.padding(bottom = 3.dp),
                color = ThemeColors.onSV,
                fontSize = 14.sp,
            )
        }
    }
}

// ─── Info note ─────────────────────────────────────────────────────────────────
@Composable
fun InfoNote(text: String, modifier: Modifier = Modifier) {
    // Top alignment keeps the icon level with the first line when the note wraps to several lines.
    Row(
        modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            Sym.info, null,
            Modifier.size(20.dp), tint = ThemeColors.onSV,
        )
        Text(
            text, color = ThemeColors.onSV, fontSize = 13.5.sp,
            lineHeight = 19.sp,
        )
    }
}

// ─── Icon button helper ────────────────────────────────────────────────────────
@Composable
fun IconBtn(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    tinted: Boolean = false,
    tint: Color = ThemeColors.onSV,
) = Column(horizontalAlignment = Alignment.CenterHorizontally) {
    // In the tinted branch the icon takes the container's contentColor; the tint parameter then
    // only affects the label below.
    if (tinted) {
        FilledTonalIconButton(
            onClick = onClick,
            modifier = Modifier.size(48.dp),
            colors = IconButtonDefaults.filledTonalIconButtonColors(
                containerColor = ThemeColors.high,
                contentColor = ThemeColors.onSurface,
            ),
        ) {
            Icon(
                icon, contentDescription,
                Modifier.size(24.dp),
            )
        }
    } else {
        // Both branches use a 48dp button with a 24dp icon, so tinted and plain buttons line up in
        // a row.
        IconButton(onClick, Modifier.size(48.dp)) {
            Icon(
                icon, contentDescription,
                Modifier.size(24.dp), tint = tint,
            )
        }
    }
    // The icons are placeholder shapes, so the button's word stands under its shape and takes the same tap.
    contentDescription?.let { Text(it, Modifier.clickable(onClick = onClick).offset(y = (-6).dp).padding(horizontal = 4.dp), color = tint, fontSize = 10.sp) }
}

// ─── App icon (per-app) ────────────────────────────────────────────────────────
@Composable
fun AppIcon(
    icon: ImageBitmap?, fallback: ImageVector,
) {
    // The real icon and the Avatar fallback are both 44dp circles, so rows line up whichever one
    // is shown.
    if (icon != null) {
        Image(
            icon,
            null,
            Modifier
                .size(44.dp)
                .clip(CircleShape),
        )
    } else {
        Avatar(fallback)
    }
}

/** Generic icon avatar — fallback when there is no real icon. */
@Composable
fun Avatar(
    symbol: ImageVector,
    bg: Color = ThemeColors.high,
    fg: Color = ThemeColors.onSurface,
    size: Dp = 44.dp,
) {
    // The 22dp icon is fixed and does not scale with size, so a larger avatar only gains more
    // background around it.
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        Icon(symbol, null, Modifier.size(22.dp), fg)
    }
}

/**
 * Settings-style row: optional leading visual, title (with an optional widget
 * right after it) + optional value below, optional trailing widget.
 */
@Composable
fun JRow(
    title: String,
    value: String? = null,
    leading: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    valueColor: Color = ThemeColors.onSV,
    bottom: (@Composable () -> Unit)? = null,
) {
    // clickable comes before padding, so the whole padded row, not just its contents, reacts to
    // taps; without onClick the row is inert.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .then(
                if (onClick != null)
                    Modifier.clickable(onClick = onClick)
                else Modifier,
            )
            .padding(
                horizontal = 20.dp,
                vertical = 12.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    )
    {
        // The slots are added in order, leading, text column, trailing, with 16dp between each
        // present slot.
        if (leading != null) {
            leading()
        }
        // weight(1f) gives the text column all space the leading and trailing slots leave, so the
        // trailing widget stays at the end.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets the title shrink and wrap to two lines, but not
                // stretch, so the widget after it stays right beside the text and remains visible.
                Text(
                    title,
                    Modifier.weight(1f, fill = false),
                    fontSize = 16.5.sp,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The bottom slot is drawn in the title's row, 8dp after the title, not under it.
                if (bottom != null) {
                    Spacer(Modifier.width(8.dp))
                    bottom()
                }
            }
            // With no value only the title shows, and the 64dp minimum height keeps the row as
            // tall as rows with a value.
            if (value != null) {
                Text(
                    value,
                    Modifier.padding(top = 2.dp),
                    color = valueColor,
                    fontSize = 13.5.sp,
                    lineHeight = 19.sp,
                )
            }
        }
        if (trailing != null) {
            trailing()
        }
    }
}

// ─── Chip (pill with optional leading icon) ────────────────────────────────────
@Composable
fun JChip(
    text: String,
    leading: ImageVector? = null,
    tone: ChipTone = ChipTone.Neutral,
    modifier: Modifier = Modifier,
) {
    // Each tone picks a background and a matching foreground; the foreground colors both the icon
    // and the text.
    val (bg, fg) = when (tone) {
        ChipTone.Neutral -> ThemeColors.high to ThemeColors.onSurface
        ChipTone.Green -> ThemeColors.container to ThemeColors.onContainer
        ChipTone.Warn -> ThemeColors.warnC to ThemeColors.onWarnC
        ChipTone.Hot -> ThemeColors.hotC to ThemeColors.onHotC
    }
    // The start padding is 10dp with an icon and 14dp without, so the icon sits a bit closer to
    // the edge than bare text would.
    Row(
        modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .padding(
                start = if (leading != null) 10.dp else 14.dp,
                end = 14.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leading != null) {
            Icon(
                imageVector = leading,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = fg,
            )
        }
        Text(
            text = text, color = fg,
            fontSize = 14.sp,
            maxLines = 1,
        )
    }
}

// ─── Live indicator dot (small dot on a faint halo) ────────────────────────────
@Composable
fun LiveDot(text: String) {
    // The dot takes the primary color and so does the label, so they read as one indicator.
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Box stacks its children in order, so the 16dp faint halo, at 18% alpha, is drawn
            // first and the 8dp solid dot is centered on top of it.
            Box(
                Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(ThemeColors.primary.copy(alpha = 0.18f)),
            )
            Box(
                Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(ThemeColors.primary),
            )
        }
        Text(
            text, color = ThemeColors.primary,
            fontSize = 12.5.sp,
            letterSpacing = 0.3.sp,
        )
    }
}

// ─── Switch: theme-colored track, check-mark thumb when checked ───────────────
@Composable
fun JSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
) {
    // The thumb content is given only while checked, so the unchecked thumb shows no icon;
    // checkedIconColor matches the track so that icon takes the track color.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        thumbContent = if (checked) ComposableSingletonsComponentsKt.lambda_1997613775 else null,
        colors = SwitchDefaults.colors(
            checkedTrackColor = ThemeColors.primary,
            checkedIconColor = ThemeColors.primary,
            uncheckedTrackColor = ThemeColors.high,
        ),
    )
}

// ─── Source tag ────────────────────────────────────────────────────────────────
/**
 * Small tag telling where a value comes from: reported by Android or an
 * estimate. [text] overrides the default label.
 */
@Composable
fun SourceTag(fromAndroid: Boolean, text: String? = null) {
    // text replaces only the label; background and text colors still follow fromAndroid.
    val label = text ?: if (fromAndroid) "from Android" else "estimate"
    // A tag from Android uses theme colors, while an estimate uses the two fixed colors below,
    // which do not come from ThemeColors.
    Text(
        label,
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (fromAndroid) ThemeColors.low else Color(0xFFECE6F8))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = if (fromAndroid) ThemeColors.onSV else Color(0xFF5B4E8C),
        fontSize = 12.sp,
    )
}

// ─── Card — rounded plate with card fill ───────────────────────────────────────
/**
 * Content card filled with [ThemeColors.card], clickable when [onClick] is set.
 */
@Composable
fun JCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(20.dp, 18.dp, 20.dp, 18.dp),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The first paddings act as outer margins, since they come before clip and background;
    // clickable comes after clip so the tap ripple stays inside the rounded corners, and
    // contentPadding then insets the content.
    Column(
        modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(28.dp))
            .background(ThemeColors.card)
            .then(
                if (onClick != null)
                    Modifier.clickable(onClick = onClick)
                else Modifier,
            )
            .padding(contentPadding),
    ) { content() }
}

// ─── Plain icon and body text ──────────────────────────────────────────────────
/** A row's leading icon at the standard 24dp, in the muted tint. */
@Composable
fun PlainIcon(icon: ImageVector) {
    // Sizing and tinting here keeps leading icons the same across rows, as in labelContent.
    Icon(icon, null, Modifier.size(24.dp), tint = ThemeColors.onSV)
}

/** Muted paragraph text inside a card. */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, color: Color = ThemeColors.onSV) {
    // The fixed 20sp line height keeps paragraphs spaced evenly, whatever the font.
    Text(text, modifier, color = color, fontSize = 14.sp, lineHeight = 20.sp)
}

// ─── Bodies the dispatcher classes call ────────────────────────────────────────
/** One connected toggle's content: its icon (or the check mark) and its label. */
@Composable
fun invokeConnectedToggle(showCheck: Boolean, sel: Boolean, icons: List<ImageVector>?, i: Int, opt: String, scope: RowScope): Any {
    // With [showCheck], the check mark replaces the option's own icon while it is selected. If
    // [icons] is shorter than the options, the extra buttons have no icon.
    val icon = if (showCheck && sel) Sym.check else icons?.getOrNull(i)
    // The 6dp spacer is added only with an icon, so text-only buttons keep their label centered
    // without a stray gap.
    if (icon != null) {
        Icon(
            icon, null,
            Modifier.size(18.dp),
        )
        Spacer(Modifier.width(6.dp))
    }
    // maxLines = 1 keeps every button one line high inside the fixed height set by Connected.
    Text(opt, fontSize = 15.sp, maxLines = 1)
    // The composable reports Unit as Any, like the invoke* functions below.
    return Unit
}

// Each component recomposed on its own (the default mask picks the defaults).
@Composable fun invokeLogo(size: Float, changed: Int, default: Int): Any { if ((default and 1) != 0) Logo() else Logo(size.dp); return Unit }
/**
 * Only invokeLogo reads its default mask; the other invoke* functions pass on only their content
 * arguments.
 */
@Composable fun invokeSectionLabel(text: String, changed: Int): Any { SectionLabel(text); return Unit }
@Composable fun invokeDivider(changed: Int): Any { Divider(); return Unit }
/**
 * Both arguments are always passed on, so InfoNote's own modifier default is never used from here.
 */
@Composable fun invokeInfoNote(text: String, modifier: Modifier, changed: Int, default: Int): Any { InfoNote(text, modifier); return Unit }
@Composable fun invokeLiveDot(text: String, changed: Int): Any { LiveDot(text); return Unit }
@Composable fun invokeJSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, changed: Int): Any { JSwitch(checked, onCheckedChange); return Unit }
/**
 * A null text still makes SourceTag choose its label from fromAndroid.
 */
@Composable fun invokeSourceTag(fromAndroid: Boolean, text: String?, changed: Int, default: Int): Any { SourceTag(fromAndroid, text); return Unit }
/**
 * Every argument, tone included, is passed on to JChip, so JChip's own defaults are never used
 * from here.
 */
@Composable fun invokeChip(text: String, leading: ImageVector?, tone: ChipTone, modifier: Modifier, changed: Int, default: Int): Any {
    JChip(text, leading, tone, modifier)
    return Unit
}
/**
 * The given contentPadding always replaces JCard's 20dp by 18dp default.
 */
@Composable fun invokeJCard(modifier: Modifier, contentPadding: PaddingValues, onClick: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit, changed: Int, default: Int): Any {
    JCard(modifier, contentPadding, onClick, content)
    return Unit
}

/** An icon with its label beside it. */
@Composable
fun labelContent(icon: ImageVector, label: String): Any {
    // The 8dp spacer sits between the 24dp muted icon and the label; the label takes the
    // surrounding default text style.
    Row(verticalAlignment = Alignment.CenterVertically) {
        PlainIcon(icon)
        Spacer(Modifier.width(8.dp))
        Text(label)
    }
    return Unit
}
