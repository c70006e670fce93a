/*
 * Builds the app's Material 3 theme from fixed values: a light color scheme mapped mostly from
 * ThemeColors, a Flex font family drawn from one variable font resource, a typography set and a
 * shape set. Every typography slot passes through reg, which keeps the Material default style but
 * replaces its family, weight, size, line height and letter spacing. JuiceTheme hands all four
 * pieces plus the standard motion scheme to MaterialTheme, so composables inside its content read
 * them from there.
 */
package com.solnora.juice.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.solnora.juice.R

/**
 * Light scheme only; one container and onContainer pair serves both primary and secondary
 * containers, and card backs both of the two lowest surface containers, so those roles look the
 * same on screen.
 */
private val scheme = lightColorScheme(
    primary = ThemeColors.primary,
    onPrimary = ThemeColors.onPrimary,
    primaryContainer = ThemeColors.container,
    onPrimaryContainer = ThemeColors.onContainer,
    inversePrimary = Color(0xFFA2D67F),
    secondary = Color(0xFF55624C),
    onSecondary = Color.White,
    secondaryContainer = ThemeColors.container,
    onSecondaryContainer = ThemeColors.onContainer,
    tertiary = ThemeColors.hot,
    onTertiary = Color.White,
    tertiaryContainer = ThemeColors.hotC,
    onTertiaryContainer = ThemeColors.onHotC,
    background = ThemeColors.surface,
    onBackground = ThemeColors.onSurface,
    surface = ThemeColors.surface,
    onSurface = ThemeColors.onSurface,
    surfaceVariant = ThemeColors.high,
    onSurfaceVariant = ThemeColors.onSV,
    surfaceContainerLowest = ThemeColors.card,
    surfaceContainerLow = ThemeColors.card,
    surfaceContainer = ThemeColors.low,
    surfaceContainerHigh = ThemeColors.high,
    surfaceContainerHighest = Color(0xFFDDE4D3),
    outline = Color(0xFF737B6B),
    outlineVariant = ThemeColors.outline,
    error = ThemeColors.err,
    errorContainer = ThemeColors.errC,
    inverseSurface = Color(0xFF2F312C),
    inverseOnSurface = Color(0xFFF1F1EA)
)

/**
 * All three faces load the same variable font file and differ only in the weight axis; Normal and
 * Medium requests both render at axis weight 400, and Light renders at 330.
 */
val Flex = FontFamily(
    Font(
        R.font.google_sans_flex,
        FontWeight.Normal,
        variationSettings = FontVariation.Settings(
            FontVariation.weight(400)
        ),
    ),
    Font(
        R.font.google_sans_flex,
        FontWeight.Medium,
        variationSettings = FontVariation.Settings(
            FontVariation.weight(400)
        ),
    ),
    Font(
        R.font.google_sans_flex,
        FontWeight.Light,
        variationSettings = FontVariation.Settings(
            FontVariation.weight(330)
        ),
    ),
)

/**
 * Default Material styles, used only as the base that reg copies from.
 */
private val baseTypography = Typography()
/**
 * Each slot sets size and line height in sp and letter spacing in em; for titleMedium, 0.1em at
 * 16sp gives 1.6sp of spacing, and slots with no fourth argument get 0.0.
 */
val JuiceTypography: Typography = Typography(
    displayLarge = reg(baseTypography.displayLarge, 57, 64, -0.5),
    displayMedium = reg(baseTypography.displayMedium, 45, 52),
    displaySmall = reg(baseTypography.displaySmall, 36, 44),
    headlineLarge = reg(baseTypography.headlineLarge, 32, 40),
    headlineMedium = reg(baseTypography.headlineMedium, 28, 36),
    headlineSmall = reg(baseTypography.headlineSmall, 24, 32, -0.2),
    titleLarge = reg(baseTypography.titleLarge, 22, 28),
    titleMedium = reg(baseTypography.titleMedium, 16, 22, 0.1),
    titleSmall = reg(baseTypography.titleSmall, 14, 20, 0.1),
    bodyLarge = reg(baseTypography.bodyLarge, 16, 22, 0.1),
    bodyMedium = reg(baseTypography.bodyMedium, 14, 19, 0.1),
    bodySmall = reg(baseTypography.bodySmall, 12, 16, 0.2),
    labelLarge = reg(baseTypography.labelLarge, 14, 20, 0.1),
    labelMedium = reg(baseTypography.labelMedium, 12, 16, 0.3),
    labelSmall = reg(baseTypography.labelSmall, 11, 16, 0.3)
)

/**
 * Int arguments to RoundedCornerShape are percentages of the shape's smaller side, not dp, so a
 * 40dp-tall element using medium gets corners of 16% × 40 = 6.4dp.
 */
val JuiceShapes = Shapes(
    extraSmall = RoundedCornerShape(8),
    small = RoundedCornerShape(12),
    medium = RoundedCornerShape(16),
    large = RoundedCornerShape(28),
    extraLarge = RoundedCornerShape(36)
)

// Restyles a base text style with the Flex family at the given size, line height and letter spacing
private fun reg(style: TextStyle, size: Int, lineHeight: Int, letterSpacing: Double = 0.0): TextStyle =
    style.copy(fontSize = size.sp, fontWeight = FontWeight.Normal, fontFamily = Flex, letterSpacing = letterSpacing.em, lineHeight = lineHeight.sp)

/**
 * The opt-in is needed for MotionScheme.standard(), which belongs to the expressive Material API.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun JuiceTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = scheme, motionScheme = MotionScheme.standard(), shapes = JuiceShapes, typography = JuiceTypography, content = content
    )
}

/** The theme, as recomposed on its own. */
@Composable
fun invokeJuiceTheme(content: @Composable () -> Unit, changed: Int): Any {
    JuiceTheme(content)
    return Unit
}
