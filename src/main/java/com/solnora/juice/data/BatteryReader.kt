package com.solnora.juice.data

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import com.solnora.juice.core.CurrentLearner
import com.solnora.juice.core.Power
import com.solnora.juice.core.Temp

import power.headroomNow

class BatteryReader(private val ctx: Context, private val settings: SettingsStore) {
    private val bm = ctx.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    private val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
    // The calibration is restored from settings, so it carries across launches.
    private val learner = CurrentLearner(CurrentLearner.isSamsung(Build.MANUFACTURER), settings.currentCal())

    // Thermal headroom is cached and refreshed at most every 10 s.
    private var headroom: Float? = null
    private var headroomAt = 0L

    // Probed once: whether this device exposes a cycle count over sysfs at all.
    private val sysfsCyclesReadable by lazy { defaultInstance() }

    // Synchronized: each call advances the learner's state.
    @Synchronized
    fun read(): Reading? {
        // A null receiver only fetches the last sticky battery broadcast without registering
        // anything. With no broadcast there is no reading.
        val intent = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // A missing or non-positive scale becomes 100, so the division below never divides by
        // zero.
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).takeIf { it > 0 } ?: 100
        val capacity = runCatching { bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) }.getOrNull()
        // Integer division truncates: level 45 of scale 50 gives 90. Level -1 means the extra is
        // absent, so the capacity property is used, then 0.
        val pct = if (level >= 0) level * 100 / scale
                  else capacity ?: 0
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        val screenOn = pm.isInteractive

        // BatteryManager returns Long.MIN_VALUE for an unsupported property, so that value counts
        // as no reading.
        var cur: Long? = runCatching { bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) }
            .getOrNull()?.takeIf { it != Long.MIN_VALUE }
        // When the Long property gives nothing usable, fall back to the Int overload of the same property.
        if (cur == null) {
            cur = runCatching { bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW).toLong() }
                .getOrNull()
        }
        // Persist the calibration only when observe() changed it.
        val prevCal = learner.cal
        // Null when neither overload gave a value; observe() only ever sees a real sample.
        val currentUA = cur?.let {
            learner.observe(it, intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING, plugged != 0)
        }
        if (learner.cal != prevCal) settings.setCurrentCal(learner.cal)

        // Same Int-overload fallback as for the current above.
        var cc: Long? = runCatching { bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) }
            .getOrNull()?.takeIf { it > 0 && it != Long.MIN_VALUE }
        // Only positive counts are kept; zero counts as unknown.
        if (cc == null) {
            cc = runCatching { bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER).toLong() }
                .getOrNull()?.takeIf { it > 0 }
        }

        // Battery cycle count from three sources: the platform extra, the maker's extras and sysfs.
        val cycleR = intent.getIntExtra(BatteryManager.EXTRA_CYCLE_COUNT, -1).takeIf { it >= 0 }
        val makerCycle = BatteryProbe.cyclesFromExtras(intent)   // maker's extras
        // The node is read fresh on every call, but only when the first probe found it.
        val sysfsCycle = if (sysfsCyclesReadable) BatteryProbe.sysfsCycles() else null
        val cycle = CycleRaw(cycleR, makerCycle, sysfsCycle)

        // The extra is in tenths of a degree Celsius; -400 (-40.0 °C) and below are discarded.
        val temperatureDeciC = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
            .takeIf { it != Int.MIN_VALUE && it > -400 }

        val now = System.currentTimeMillis()
        // The timestamp moves before the call, so a failed call also waits 10 s and clears the
        // cached value to null.
        if (Build.VERSION.SDK_INT >= 30 && now - headroomAt > 10_000) {
            headroomAt = now
            headroom = runCatching { pm.headroomNow() }.getOrNull()?.takeIf { !it.isNaN() && it >= 0f }
        }
        // Unknown or not-charging comes back as a non-positive value. runCatching also covers
        // platforms where the call throws.
        val timeLeftMs = runCatching { bm.computeChargeTimeRemaining() }.getOrNull()
            ?.takeIf { it > 0 }
        // Level is clamped because level/scale can fall outside 0..100.
        return Reading(
            t = now,
            pct = pct.coerceIn(0, 100),
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
            plugged = plugged,
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
            tempC = temperatureDeciC?.let(Temp::deciToC),
            mv = Power.normalizeMv(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)),
            ma = currentUA,
            counter = cc,
            cycleRaw = cycle,
            screenOn = screenOn,
            thermal = runCatching { pm.currentThermalStatus }.getOrNull(),
            headroom = headroom,
            // Non-positive charge time remaining means unknown.
            androidFullMs = timeLeftMs,
            uptime = android.os.SystemClock.uptimeMillis(),
            elapsed = android.os.SystemClock.elapsedRealtime(),
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
            maxChargeUa = intent.getIntExtra(BatteryManager.EXTRA_MAX_CHARGING_CURRENT, -1)
                .takeIf { it > 0 },
            maxChargeUv = intent.getIntExtra(BatteryManager.EXTRA_MAX_CHARGING_VOLTAGE, -1)
                .takeIf { it > 0 },
        )
    }

    companion object {
        /** Body of the [sysfsCyclesReadable] lazy. */
        @JvmStatic
        fun defaultInstance(): Boolean = BatteryProbe.sysfsCycles() != null

        /** The battery's design capacity in mAh via the private PowerProfile API; null when unavailable or implausible. */
        fun designCapacity(ctx: Context): Double? =
            runCatching {
                // Any reflection failure, or a non-Double result, yields null.
                Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context::class.java).newInstance(ctx)
                    .let { it.javaClass.getMethod("getBatteryCapacity").invoke(it) as Double }
            }.getOrNull()
                // Only a plausible range counts; 1000 mAh is rejected as well.
                .takeIf { it != null && it in 300.0..30_000.0 && it != 1000.0 }

        /** The user-set device name, or [prettyModel] when none is set. */
        fun deviceName(ctx: Context): String =
            runCatching { Settings.Global.getString(ctx.contentResolver, "device_name") }.getOrNull()
                ?.takeUnless(String::isBlank)
                ?: prettyModel()

        /**
         * 600 dp smallest width is the usual tablet breakpoint.
         */
        fun isTablet(ctx: Context): Boolean =
            ctx.resources.configuration.smallestScreenWidthDp >= 600

        /** Brand and model, for a device without a user-set name. */
        fun prettyModel(): String {
            val model = Build.MODEL ?: "Android"
            val brand = Build.MANUFACTURER.orEmpty()
            // Avoids repeating the brand: brand "acme" with model "Acme X1" stays "Acme X1"; with
            // model "X1" it becomes "Acme X1". An empty brand matches every model.
            if (model.startsWith(brand, ignoreCase = true)) return model
            return "${brand.replaceFirstChar(Char::uppercase)} $model".trim()
        }
    }
}
