/*
 * Supplies the UI's vector icons from one object whose named properties are ImageVectors built
 * lazily through Kotlin property delegation. A property either passes a supplier to icon(), which
 * runs it on first read and casts the result, or calls one of the object's builder functions
 * inside lazy. Every builder function here ends in solidIcon, which turns a number into a black
 * filled polygon on a 24 by 24 grid, so shapes repeat every six numbers. A property returns the
 * same instance once it is built, while a direct call to a builder makes a new one each time.
 */
package com.solnora.juice.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * The app's icons. Each is a plain solid placeholder shape, built once on first use by its builder
 * below (most through the numbered supplier that calls it).
 */
object Sym {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still run the supplier only
     * once and every caller shares the result. If the supplier returns anything but a non-null
     * ImageVector, the cast in icon() throws on that read. Lazy does not keep a thrown exception,
     * so the next read tries again.
     */
    val Android by icon(SymValueSupplierA(0))
    val Battery0Bar by icon(SymValueSupplierA(1))
    val Battery1Bar by icon(SymValueSupplierA(2))
    val Battery3Bar by icon(SymValueSupplierA(3))
    val Battery4Bar by icon(SymValueSupplierA(4))
    val Battery5Bar by icon(SymValueSupplierA(5))
    val Battery6Bar by icon(SymValueSupplierA(6))
    val Error by icon(SymValueSupplierA(7))
    val QrCode2 by icon(SymValueSupplierA(8))
    val RadioButtonChecked by icon(SymValueSupplierA(9))
    /**
     * These properties skip the supplier and the cast. For example, phoneIcon() is solidIcon with
     * 86, and 86 % 6 = 2 gives 5 sides, a pentagon.
     */
    val Smartphone by lazy { phoneIcon() }
    val SmartphoneFill by icon(SymValueSupplierA(10))
    val Sync by lazy { syncIcon() }
    val Tablet by icon(SymValueSupplierA(11))
    val TabletFill by icon(SymValueSupplierA(12))
    val WatchFill by icon(SymValueSupplierA(13))
    val add by icon(SymValueSupplierA(14))
    val apps by icon(SymValueSupplierA(15))
    val arrowBack by icon(SymValueSupplierA(16))
    val autoAwesome by icon(SymValueSupplierA(17))
    val autorenew by icon(SymValueSupplierA(18))
    val battery2Bar by icon(SymValueSupplierA(19))
    val batteryFull by lazy { batteryIcon() }
    val batteryHoriz075 by icon(SymValueSupplierA(20))
    val batteryHoriz075Fill by icon(SymValueSupplierA(21))
    val batteryProfile by icon(SymValueSupplierA(22))
    val bolt by lazy { boltIcon() }
    val boltFill by icon(SymValueSupplierA(23))
    val cable by lazy { plugIcon() }
    val calendarMonth by icon(SymValueSupplierA(24))
    val check by icon(SymValueSupplierA(25))
    val checkCircle by icon(SymValueSupplierA(26))
    val chevronRight by icon(SymValueSupplierA(27))
    val cloudDoneFill by icon(SymValueSupplierA(28))
    val deviceThermostat by lazy { thermoIcon() }
    val devices by icon(SymValueSupplierA(29))
    /**
     * The index restarts at 0 with SymValueSupplierB, so a property is identified by its supplier
     * type together with its number, not by the number alone.
     */
    val devicesFill by icon(SymValueSupplierB(0))
    val download by icon(SymValueSupplierB(1))
    val ecgHeart by icon(SymValueSupplierB(2))
    val ecgHeartFill by icon(SymValueSupplierB(3))
    val edit by icon(SymValueSupplierB(4))
    val info by lazy { infoIcon() }
    val installMobile by icon(SymValueSupplierB(5))
    val logout by icon(SymValueSupplierB(6))
    val notifications by icon(SymValueSupplierB(7))
    val notificationsActive by icon(SymValueSupplierB(8))
    val power by icon(SymValueSupplierB(9))
    val qrCodeScanner by icon(SymValueSupplierB(10))
    val queryStats by icon(SymValueSupplierB(11))
    val remove by icon(SymValueSupplierB(12))
    val settings by lazy { gearIcon() }
    val showChart by lazy { chartIcon() }
    val showChartFill by icon(SymValueSupplierB(13))
    val speed by icon(SymValueSupplierB(14))
    val systemUpdate by icon(SymValueSupplierB(15))
    val timer by lazy { clockIcon() }
    val verified by icon(SymValueSupplierB(16))
    val volumeUp by icon(SymValueSupplierB(17))
    val warning by lazy { alertIcon() }
    val watch by lazy { watchIcon() }
    val widgets by icon(SymValueSupplierB(18))
    // The same icons under their other spelling.
    @get:JvmName("getBattery2BarAlias") val Battery2Bar get() = battery2Bar
    @get:JvmName("getBatteryFullAlias") val BatteryFull get() = batteryFull
    @get:JvmName("getBoltFillAlias") val BoltFill get() = boltFill
    @get:JvmName("getChevronRightAlias") val ChevronRight get() = chevronRight
    @get:JvmName("getDeviceThermostatAlias") val DeviceThermostat get() = deviceThermostat
    @get:JvmName("getDownloadAlias") val Download get() = download
    @get:JvmName("getQrCodeScannerAlias") val QrCodeScanner get() = qrCodeScanner
    @get:JvmName("getSystemUpdateAlias") val SystemUpdate get() = systemUpdate
    @get:JvmName("getWatchAlias") val Watch get() = watch

    @JvmStatic fun symbol00() = solidIcon("symbol00", 0); @JvmStatic fun symbol01() = solidIcon("symbol01", 1); @JvmStatic fun symbol02() = solidIcon("symbol02", 2)
    @JvmStatic fun symbol03() = solidIcon("symbol03", 3); @JvmStatic fun symbol04() = solidIcon("symbol04", 4); @JvmStatic fun symbol05() = solidIcon("symbol05", 5)
    @JvmStatic fun symbol06() = solidIcon("symbol06", 6); @JvmStatic fun symbol07() = solidIcon("symbol07", 7); @JvmStatic fun symbol08() = solidIcon("symbol08", 8)
    @JvmStatic fun symbol09() = solidIcon("symbol09", 9); @JvmStatic fun symbol10() = solidIcon("symbol10", 10); @JvmStatic fun symbol11() = solidIcon("symbol11", 11)
    @JvmStatic fun symbol12() = solidIcon("symbol12", 12); @JvmStatic fun symbol13() = solidIcon("symbol13", 13); @JvmStatic fun symbol14() = solidIcon("symbol14", 14)
    @JvmStatic fun symbol15() = solidIcon("symbol15", 15); @JvmStatic fun symbol16() = solidIcon("symbol16", 16); @JvmStatic fun symbol17() = solidIcon("symbol17", 17)
    @JvmStatic fun symbol18() = solidIcon("symbol18", 18); @JvmStatic fun symbol19() = solidIcon("symbol19", 19); @JvmStatic fun symbol20() = solidIcon("symbol20", 20)
    @JvmStatic fun symbol21() = solidIcon("symbol21", 21); @JvmStatic fun symbol22() = solidIcon("symbol22", 22); @JvmStatic fun symbol23() = solidIcon("symbol23", 23)
    @JvmStatic fun symbol24() = solidIcon("symbol24", 24); @JvmStatic fun symbol25() = solidIcon("symbol25", 25); @JvmStatic fun symbol26() = solidIcon("symbol26", 26)
    @JvmStatic fun symbol27() = solidIcon("symbol27", 27); @JvmStatic fun symbol28() = solidIcon("symbol28", 28); @JvmStatic fun symbol29() = solidIcon("symbol29", 29)
    @JvmStatic fun symbol30() = solidIcon("symbol30", 30); @JvmStatic fun symbol31() = solidIcon("symbol31", 31); @JvmStatic fun symbol32() = solidIcon("symbol32", 32)
    @JvmStatic fun symbol33() = solidIcon("symbol33", 33); @JvmStatic fun symbol34() = solidIcon("symbol34", 34); @JvmStatic fun symbol35() = solidIcon("symbol35", 35)
    @JvmStatic fun symbol36() = solidIcon("symbol36", 36); @JvmStatic fun symbol37() = solidIcon("symbol37", 37); @JvmStatic fun symbol38() = solidIcon("symbol38", 38)
    @JvmStatic fun symbol39() = solidIcon("symbol39", 39); @JvmStatic fun symbol40() = solidIcon("symbol40", 40); @JvmStatic fun symbol41() = solidIcon("symbol41", 41)
    @JvmStatic fun symbol42() = solidIcon("symbol42", 42); @JvmStatic fun symbol43() = solidIcon("symbol43", 43); @JvmStatic fun symbol44() = solidIcon("symbol44", 44)
    @JvmStatic fun symbol45() = solidIcon("symbol45", 45); @JvmStatic fun symbol46() = solidIcon("symbol46", 46); @JvmStatic fun symbol47() = solidIcon("symbol47", 47)
    @JvmStatic fun symbol48() = solidIcon("symbol48", 48); @JvmStatic fun symbol49() = solidIcon("symbol49", 49); @JvmStatic fun symbol50() = solidIcon("symbol50", 50)
    @JvmStatic fun symbol51() = solidIcon("symbol51", 51); @JvmStatic fun symbol52() = solidIcon("symbol52", 52); @JvmStatic fun symbol53() = solidIcon("symbol53", 53)
    @JvmStatic fun symbol54() = solidIcon("symbol54", 54); @JvmStatic fun symbol55() = solidIcon("symbol55", 55); @JvmStatic fun symbol56() = solidIcon("symbol56", 56)
    @JvmStatic fun symbol57() = solidIcon("symbol57", 57); @JvmStatic fun symbol58() = solidIcon("symbol58", 58); @JvmStatic fun symbol59() = solidIcon("symbol59", 59)
    @JvmStatic fun symbol60() = solidIcon("symbol60", 60); @JvmStatic fun symbol61() = solidIcon("symbol61", 61); @JvmStatic fun symbol62() = solidIcon("symbol62", 62)
    @JvmStatic fun symbol63() = solidIcon("symbol63", 63); @JvmStatic fun symbol64() = solidIcon("symbol64", 64); @JvmStatic fun symbol65() = solidIcon("symbol65", 65)
    @JvmStatic fun symbol66() = solidIcon("symbol66", 66); @JvmStatic fun symbol67() = solidIcon("symbol67", 67); @JvmStatic fun symbol68() = solidIcon("symbol68", 68)
    @JvmStatic fun symbol69() = solidIcon("symbol69", 69); @JvmStatic fun symbol70() = solidIcon("symbol70", 70); @JvmStatic fun symbol71() = solidIcon("symbol71", 71)
    @JvmStatic fun symbol72() = solidIcon("symbol72", 72); @JvmStatic fun symbol73() = solidIcon("symbol73", 73); @JvmStatic fun symbol74() = solidIcon("symbol74", 74)
    /**
     * The named builders continue the numbering after symbol76, so the same rule applies: boltIcon
     * at 77 gives 77 % 6 = 5, an octagon.
     */
    @JvmStatic fun symbol75() = solidIcon("symbol75", 75); @JvmStatic fun symbol76() = solidIcon("symbol76", 76); @JvmStatic fun boltIcon() = solidIcon("boltIcon", 77)
    @JvmStatic fun batteryIcon() = solidIcon("batteryIcon", 78); @JvmStatic fun plugIcon() = solidIcon("plugIcon", 79); @JvmStatic fun thermoIcon() = solidIcon("thermoIcon", 80)
    @JvmStatic fun clockIcon() = solidIcon("clockIcon", 81); @JvmStatic fun chartIcon() = solidIcon("chartIcon", 82); @JvmStatic fun gearIcon() = solidIcon("gearIcon", 83)
    @JvmStatic fun syncIcon() = solidIcon("syncIcon", 84); @JvmStatic fun watchIcon() = solidIcon("watchIcon", 85); @JvmStatic fun phoneIcon() = solidIcon("phoneIcon", 86)
    @JvmStatic fun signalIcon() = solidIcon("signalIcon", 87); @JvmStatic fun moonIcon() = solidIcon("moonIcon", 88); @JvmStatic fun sunIcon() = solidIcon("sunIcon", 89)
    @JvmStatic fun alertIcon() = solidIcon("alertIcon", 90); @JvmStatic fun infoIcon() = solidIcon("infoIcon", 91); @JvmStatic fun trashIcon() = solidIcon("trashIcon", 92)
}

/** Builds on first read and casts the supplier's result to the icon it makes. */
internal fun icon(supplier: () -> Any?): Lazy<ImageVector> = lazy { supplier() as ImageVector }

/** A placeholder icon: one filled regular polygon of 3 to 8 sides on the 24 dp grid, picked by [n]. */
internal fun solidIcon(name: String, n: Int): ImageVector {
    // For any non-negative n the count stays in 3..8, and callers in Sym pass only 0 to 92.
    // Kotlin's % keeps the sign of n, so a negative n would give fewer than 3 sides.
    val sides = 3 + n % 6
    val path = PathBuilder()
    for (i in 0 until sides) {
        // Vertices are spaced 2π/sides apart. Subtracting π/2 puts the first vertex straight above
        // the centre, because y grows downward, and the others follow clockwise on screen.
        val a = 2 * PI * i / sides - PI / 2
        // With centre (12, 12) and radius 10, every vertex lies within 2..22, which leaves a
        // margin inside the 24-unit viewport. For example, sides = 4 gives (12, 2), (22, 12), (12,
        // 22) and (2, 12), a diamond.
        val x = (12 + 10 * cos(a)).toFloat()
        val y = (12 + 10 * sin(a)).toFloat()
        // Only the first vertex starts the subpath with moveTo, and each later one extends it with
        // lineTo.
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    // Closing adds the edge from the last vertex back to the first, so the fill covers a complete
    // polygon.
    path.close()
    // Size and viewport are both 24, so one path unit is one dp at the default size. The path is
    // filled solid black and has no stroke.
    return ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).addPath(path.nodes, fill = SolidColor(Color.Black)).build()
}
