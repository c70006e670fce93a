/*
 * Gathers every battery figure an unprivileged app can reach and turns it into a plain-text
 * report, along with helpers that pull single values from the same sources. report reads the
 * sticky ACTION_BATTERY_CHANGED broadcast and BatteryManager once. It then writes device info,
 * charge speed, each broadcast extra, the PROPS ids, the power profile, the sysfs path lists and
 * the derived values, in that order. Each source is wrapped so that a failure becomes "blocked
 * (ExceptionName)" or fallback text instead of ending the report. The sysfs helpers share readFile
 * and the path lists, and each returns the first plausible value.
 */
package com.solnora.juice.data

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Parcelable
import com.solnora.juice.core.ChargeSpeed
import java.io.File

/**
 * Diagnostic probe. Dumps every capacity-relevant channel this device offers to an unprivileged app,
 * printing raw values plus units and marking what the OS hides.
 */
object BatteryProbe {

    /** BatteryManager property id for the state of health. */
    const val PROP_STATE_OF_HEALTH = 10

    /**
     * Each pair is a BatteryManager property id and the label printed beside it. Ids without a
     * named constant are given as bare numbers, and each id is probed as both int and long.
     */
    private val PROPS = listOf(
        BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER to "CHARGE_COUNTER (µAh)",
        BatteryManager.BATTERY_PROPERTY_CURRENT_NOW to "CURRENT_NOW (µA)",
        BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE to "CURRENT_AVERAGE (µA)",
        BatteryManager.BATTERY_PROPERTY_CAPACITY to "CAPACITY (%)",
        BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER to "ENERGY_COUNTER (nWh)",
        BatteryManager.BATTERY_PROPERTY_STATUS to "STATUS",
        7 to "MANUFACTURING_DATE",
        8 to "FIRST_USAGE_DATE",
        9 to "CHARGING_POLICY",
        PROP_STATE_OF_HEALTH to "STATE_OF_HEALTH (%)",
        11 to "SERIAL_NUMBER",
        12 to "PART_STATUS",
    )

    /**
     * Candidate sysfs paths, tried in list order. In sysfsDesignMah and sysfsCycles, the first
     * readable file with a plausible value wins. FULL_FILES and SOH_FILES appear only in the
     * report.
     */
    private val DESIGN_FILES = listOf(
        "/sys/class/power_supply/battery/charge_full_design",
        "/sys/class/power_supply/bms/charge_full_design",
        "/sys/class/power_supply/battery/batt_capacity_design",
    )
    private val FULL_FILES = listOf(
        "/sys/class/power_supply/battery/charge_full",
        "/sys/class/power_supply/bms/charge_full",
    )
    private val CYCLE_FILES = listOf(
        "/sys/class/power_supply/battery/cycle_count",
        "/sys/class/power_supply/battery/battery_cycle",
        "/sys/class/power_supply/bms/cycle_count",
    )
    private val SOH_FILES = listOf(
        "/sys/class/power_supply/battery/state_of_health",
        "/sys/class/power_supply/battery/batt_asoc",
        "/sys/class/power_supply/battery/fg_asoc",
    )

    /** First plausible cycle count among broadcast extras whose key contains "cycle", other than the standard one. */
    fun cyclesFromExtras(batteryIntent: Intent?): Int? {
        // A null intent, or an intent with no extras, yields null.
        val extras = batteryIntent?.extras ?: return null
        // Extras come back as untyped objects, so the integer kinds and numeric strings are
        // widened to Long. Any other type counts as absent.
        fun extraNumber(key: String): Long? = when (val v = extras.get(key)) {
            is Int -> v.toLong()
            is Long -> v
            is Short -> v.toLong()
            is String -> v.toLongOrNull()
            else -> null
        }
        // Keys are matched case-insensitively and visited in keySet order, so when several keys
        // match, the first plausible one decides.
        for (key in extras.keySet().filter { it.contains("cycle", ignoreCase = true) }) {
            // The standard cycle extra is skipped because report prints it on its own line.
            if (key == BatteryManager.EXTRA_CYCLE_COUNT) continue
            // Values outside 0..1,000,000 are passed over and the search continues; for example
            // "-1" is ignored, while "512" returns 512.
            extraNumber(key)?.toInt()?.takeIf { it in 0..1_000_000 }?.let { return it }
        }
        return null
    }

    /** Builds a plain-text diagnostics report, one line per value. */
    fun report(
        ctx: Context,
        designMah: Double?,
        specDesignMah: String?,
        chargeCurrentMa: Double? = null,
        chargeVoltageV: Double? = null,
    ): String {
        val bm = ctx.getSystemService(BatteryManager::class.java)
        // Registering with a null receiver returns the current sticky battery broadcast without
        // subscribing. The result may be null.
        val batteryIntent = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return buildString {
            appendLine("Juice battery diagnostics")
            appendLine("Phone: ${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE}, ${Build.PRODUCT})")
            appendLine("Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT}), build ${Build.DISPLAY}")
            // If the package lookup throws, the line reads "Juice: null".
            appendLine(
                "Juice: " + runCatching {
                    ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
                }.getOrNull(),
            )
            // A missing broadcast is treated as unplugged, since the plug value falls back to 0.
            if ((batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0) {
                // Absent extras default to -1 and non-positive values become null, so
                // ChargeSpeed.explain receives null rather than 0 or -1.
                appendLine(
                    ChargeSpeed.explain(
                        Build.MANUFACTURER,
                        batteryIntent
                            ?.getIntExtra("max_charging_current", -1)
                            ?.takeIf { it > 0 },
                        batteryIntent
                            ?.getIntExtra("max_charging_voltage", -1)
                            ?.takeIf { it > 0 },
                        chargeCurrentMa,
                        chargeVoltageV,
                    ),
                )
            } else {
                appendLine("Charge speed: not plugged in (plug in and copy again to see which words Juice picks)")
            }

            appendLine("\n— Battery broadcast extras (ACTION_BATTERY_CHANGED) —")
            val extras = batteryIntent?.extras
            if (extras == null) {
                appendLine("(no broadcast)")
            } else {
                // The keys are copied to a list first, so the loop runs over a snapshot.
                for (key in extras.keySet().toList()) {
                    val value = runCatching { extras.get(key) }.getOrNull()
                    // Parcelable values are shown only by their class name; other values go
                    // through reportLine's toString.
                    val shown = if (value is Parcelable) value::class.java.simpleName else value
                    reportLine(key, shown)
                }
            }

            appendLine("\n— BatteryManager properties —")
            // Each id is read both ways. A MIN_VALUE result prints as "not available" and a thrown
            // exception as "blocked (...)", giving lines such as "int=85 long=not available". A
            // null bm throws at bm!!, so it also ends up as blocked.
            for ((id, label) in PROPS) {
                val asInt = runCatching { bm!!.getIntProperty(id) }
                    .fold(
                        { if (it == Int.MIN_VALUE) "not available" else "$it" },
                        { e -> "blocked (${e::class.java.simpleName})" },
                    )
                val asLong = runCatching { bm!!.getLongProperty(id) }
                    .fold(
                        { if (it == Long.MIN_VALUE) "not available" else "$it" },
                        { e -> "blocked (${e::class.java.simpleName})" },
                    )
                reportLine("$id $label", "int=$asInt long=$asLong")
            }
            reportLine(
                "computeChargeTimeRemaining (ms)",
                runCatching { bm!!.computeChargeTimeRemaining() }.getOrElse { "blocked" },
            )
            reportLine("isCharging", runCatching { bm!!.isCharging }.getOrNull())

            appendLine("\n— Design capacity —")
            // designMah is supplied by the caller, and null is labelled as not shared.
            reportLine("Power profile (Android)", designMah ?: "not shared (or the 1000 mAh placeholder)")
            reportLine(
                "Power profile raw",
                runCatching {
                    // Reflection reaches the hidden PowerProfile class. Any lookup or invocation
                    // failure is reported as blocked, with the exception's simple name.
                    val profileClass = Class.forName("com.android.internal.os.PowerProfile")
                    profileClass.getMethod("getBatteryCapacity")
                        .invoke(profileClass.getConstructor(Context::class.java).newInstance(ctx))
                }.fold({ it.toString() }, { e -> "blocked (${e::class.java.simpleName})" }),
            )
            reportLine("Spec table", specDesignMah ?: "no verified spec for this model")

            appendLine("\n— System files —")
            // All four path lists are dumped in order, each line showing the trimmed file text or
            // why it could not be read.
            for (path in DESIGN_FILES + FULL_FILES + CYCLE_FILES + SOH_FILES) {
                reportLine(
                    path,
                    readFile(path).fold({ it }, { e -> "blocked (${e::class.java.simpleName})" }),
                )
            }

            appendLine("\n— Derived —")
            reportLine("State of health (Android 14+)", stateOfHealth(ctx) ?: "not available to apps")
            // Missing or negative values print "not reported". Zero is printed but marked as not
            // shared.
            reportLine(
                "Cycle count (android.os.extra.CYCLE_COUNT)",
                batteryIntent?.getIntExtra(BatteryManager.EXTRA_CYCLE_COUNT, -1)
                    ?.takeIf { it >= 0 }
                    ?.let { if (it == 0) "0 (treated as not shared)" else it } ?: "not reported",
            )
            reportLine("Cycle count (maker extras)", cyclesFromExtras(batteryIntent) ?: "none")
            reportLine("Cycle count (system files)", sysfsCycles() ?: "blocked/none")
        }
    }

    /**
     * Appends "label: value" and a newline; a null value prints as the text "null".
     */
    private fun StringBuilder.reportLine(label: String, value: Any?) {
        append(label).append(": ").append(value?.toString() ?: "null").append('\n')
    }

    /**
     * Returns null below API level UPSIDE_DOWN_CAKE, when the service is missing, when the read
     * throws, or when the value falls outside 1..120.
     */
    fun stateOfHealth(ctx: Context): Int? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return null
        val bm = ctx.getSystemService(BatteryManager::class.java) ?: return null
        return runCatching { bm.getIntProperty(PROP_STATE_OF_HEALTH) }.getOrNull()
            ?.takeIf { it in 1..120 }
    }

    /**
     * Reads CYCLE_FILES in order and returns the first whose trimmed text parses as a whole number
     * within 0..1,000,000.
     */
    fun sysfsCycles(): Int? = CYCLE_FILES.firstNotNullOfOrNull {
        readFile(it).getOrNull()?.let(::number)?.toInt()?.takeIf { c -> c in 0..1_000_000 }
    }

    /** Design capacity in mAh from the first readable design file with a plausible value. */
    fun sysfsDesignMah(): Double? = DESIGN_FILES.firstNotNullOfOrNull {
        // Unreadable files, non-numeric text and implausible values all fall through to the next
        // path.
        readFile(it).getOrNull()?.let(::number)?.let(::toMah)
    }

    /**
     * The text is trimmed so a trailing newline does not block number parsing. Any I/O or
     * permission error is kept in the Result.
     */
    private fun readFile(path: String): Result<String> = runCatching { File(path).readText().trim() }

    private fun number(s: String): Long? = s.trim().toLongOrNull()

    private fun toMah(raw: Long): Double? {
        // Values above 100,000 are taken as µAh and divided by 1000, so 4,500,000 becomes 4500.0
        // mAh, while 4500 stays 4500.0. Results outside 300..30,000 mAh return null.
        val mah = if (raw > 100_000) raw / 1000.0 else raw.toDouble()
        return mah.takeIf { it in 300.0..30000.0 }
    }
}
