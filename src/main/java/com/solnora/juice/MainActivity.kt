package com.solnora.juice

import M.V1_2
import Q.G_2
import Q.j_2
import a0.f_2
import com.solnora.juice.ui.theme.ThemeColors
import u.l0_2

/**
 * Each field wraps one private text function below in f_2 with a fixed key; three-argument ones
 * take a row scope first, two-argument ones only the composer and flags.
 */
object `ComposableSingletons$MainActivityKt` {
    /**
     * Built once on first use of the object, so every caller shares the same instances.
     */
    internal val `lambda$_1430868825`: Function3<*, *, *, *> = f_2(-1430868825, false, ::sendText)

    internal val `lambda$_680964415`: Function3<*, *, *, *> = f_2(-680964415, false, ::copyText)

    internal val `lambda$_645201110`: Function3<*, *, *, *> = f_2(-645201110, false, ::closeText)

    internal val `lambda$1794157056`: Function2<*, *, *> = f_2(1794157056, false, ::diagnosticsTitle)

    internal val `lambda$_1892097897`: Function3<*, *, *, *> = f_2(-1892097897, false, ::doneText)

    internal val `lambda$389529822`: Function2<*, *, *> = f_2(389529822, false, ::widgetsTitle)

    internal val `lambda$_78258707`: Function3<*, *, *, *> = f_2(-78258707, false, ::ringText)

    internal val `lambda$22119204`: Function3<*, *, *, *> = f_2(22119204, false, ::liveStatsText)

    internal val `lambda$1185700389`: Function3<*, *, *, *> = f_2(1185700389, false, ::allDevicesText)

    /**
     * Row labels test bits 0 and 4 of changed: changed = 16 gives 16 and false, changed = 17 gives
     * 17 and true.
     */
    private fun allDevicesText(rowScope: l0_2, composer: j_2, changed: Int) {
        // A composer that is not a G_2 throws ClassCastException.
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            V1_2.b("All devices", null, ThemeColors.primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, composer, 390, 0, 262138)
        } else {
            // Reached when O returns false; no text is emitted.
            composerImpl.R()
        }
    }

    /**
     * Titles test only the low two bits: changed = 2 gives 2 and false, changed = 3 gives 3 and
     * true.
     */
    private fun diagnosticsTitle(composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
            // Unlike the row labels, titles pass 0L where the others pass ThemeColors.primary.
            V1_2.b("Battery diagnostics", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6,
                0, 262142)
        } else {
            composerImpl.R()
        }
    }

    private fun liveStatsText(rowScope: l0_2, composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            V1_2.b("Live stats: temp, current, power", null, ThemeColors.primary, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, composer, 390, 0, 262138)
        } else {
            composerImpl.R()
        }
    }

    private fun widgetsTitle(composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
            V1_2.b("Home screen widgets", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6,
                0, 262142)
        } else {
            composerImpl.R()
        }
    }

    private fun sendText(rowScope: l0_2, composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            V1_2.b("Send", null, ThemeColors.primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 390, 0, 262138)
        } else {
            composerImpl.R()
        }
    }

    private fun doneText(rowScope: l0_2, composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            V1_2.b("Done", null, ThemeColors.primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 390, 0, 262138)
        } else {
            composerImpl.R()
        }
    }

    private fun closeText(rowScope: l0_2, composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            V1_2.b("Close", null, ThemeColors.primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 390, 0, 262138)
        } else {
            composerImpl.R()
        }
    }

    private fun copyText(rowScope: l0_2, composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            V1_2.b("Copy", null, ThemeColors.primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 390, 0, 262138)
        } else {
            composerImpl.R()
        }
    }

    private fun ringText(rowScope: l0_2, composer: j_2, changed: Int) {
        val composerImpl = composer as G_2
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            // The % is literal text; the string is never formatted.
            V1_2.b("Ring: % and time", null, ThemeColors.primary, 0L, null, null, 0L, null, 0L, 0, false,
                0, 0, null, composer, 390, 0, 262138)
        } else {
            composerImpl.R()
        }
    }
}
