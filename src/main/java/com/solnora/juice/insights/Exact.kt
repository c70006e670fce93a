package com.solnora.juice.insights

import android.content.Context
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.IBinder
import android.os.ParcelFileDescriptor
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.core.BatteryDump
import com.solnora.juice.core.Checkin
import com.solnora.juice.core.UsageDump
import java.io.BufferedReader
import java.io.FileDescriptor
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Optional access to Android's own battery accounting.
 *
 * Permissions granted with `adb` let Juice read the OS's own per-app
 * measurements and its battery-health figures instead of inferring them.
 *
 * Dumps are read through the service's binder first, then through
 * Debug.dumpService, then by running `dumpsys`. Battery health is read through
 * BatteryManager first and falls back to the battery service's dump.
 */
object Exact {

    const val DUMP = "android.permission.DUMP"
    const val BATTERY_STATS = "android.permission.BATTERY_STATS"
    const val USAGE_STATS = "android.permission.PACKAGE_USAGE_STATS"
    // Needed where Android refuses a dump for lack of cross-user access
    // (MATCH_ANY_USER).
    const val ACROSS_USERS = "android.permission.INTERACT_ACROSS_USERS"
    /**
     * The order here is the order of the grant lines in both commands.
     */
    val ALL = listOf(
        DUMP,
        BATTERY_STATS,
        USAGE_STATS,
        ACROSS_USERS,
    )

    data class Status(
        val dump: Boolean,
        val stats: Boolean,
        val usage: Boolean = true,
        val users: Boolean = true,
    ) {
        // canRead ignores the cross-user grant: reads are tried without it, and snapshot falls
        // back to `--usage` when it is what Android refused.
        val on: Boolean get() = dump && stats && usage && users
        val canRead: Boolean get() = dump && stats && usage
        val missing: List<String>
            get() = listOfNotNull(
                if (!dump) "DUMP" else null,
                if (!stats) "BATTERY_STATS" else null,
                if (!usage) "PACKAGE_USAGE_STATS" else null,
                if (!users) "INTERACT_ACROSS_USERS" else null,
            )
    }

    fun status(ctx: Context) = Status(
        dump = ctx.checkSelfPermission(DUMP) == PackageManager.PERMISSION_GRANTED,
        stats = ctx.checkSelfPermission(BATTERY_STATS) == PackageManager.PERMISSION_GRANTED,
        usage = ctx.checkSelfPermission(USAGE_STATS) == PackageManager.PERMISSION_GRANTED,
        users = ctx.checkSelfPermission(ACROSS_USERS) == PackageManager.PERMISSION_GRANTED,
    )

    // --- Battery health ---

    suspend fun health(ctx: Context): BatteryDump.Health? {
        val st = status(ctx)
        val dumpHealth = if (st.dump) dump(
            service = "battery",
            args = arrayOf(),
            parse = BatteryDump::parse,
            good = { true },
        ).value else null

        var pct: Int? = null
        var first: String? = null
        var made: String? = null
        var source = ""
        // The BatteryManager properties are only tried from API 34 and with BATTERY_STATS granted.
        if (st.stats && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val bm = ctx.getSystemService(BatteryManager::class.java)
            // Property ids 10, 8 and 7 are state of health, first use date and
            // manufacturing date; they are system APIs, not in the public SDK.
            pct = runCatching {
                // Values outside 1..120 count as no reading, so the dump's figure is used instead.
                bm!!.getIntProperty(10)
            }.getOrNull()?.takeIf { it in 1..120 }?.also { source = "Android" }
            first = runCatching {
                bm!!.getLongProperty(8)
            }.getOrNull()?.let(BatteryDump::epochDate)
            made = runCatching {
                bm!!.getLongProperty(7)
            }.getOrNull()?.let(BatteryDump::epochDate)
        }
        // Each field falls back to the dump on its own; cycles always come from the dump.
        if (pct == null) pct = dumpHealth?.healthPct
        if (first == null) first = dumpHealth?.firstUse
        if (made == null) made = dumpHealth?.made
        if (source.isEmpty()) source = dumpHealth?.source.orEmpty()

        val h = BatteryDump.Health(pct, first, made, dumpHealth?.cycles, source)
        // Cycles alone do not make a result; at least one of percentage, first use or made date is
        // needed.
        return h.takeIf { it.healthPct != null || it.firstUse != null || it.made != null }
    }

    private const val PREFS = "juice_exact"

    /**
     * Read Android's own per-app accounting from batterystats.
     */
    suspend fun snapshot(ctx: Context): Checkin.Snapshot? {
        if (!status(ctx).canRead) return null
        val now = System.currentTimeMillis()
        // Try the checkin format first; fall back to `--usage` only when
        // Android refused it for lack of cross-user access.
        val checkinRead = dump(
            service = "batterystats",
            args = arrayOf("-c"),
            parse = Checkin::parse,
            good = Checkin.Snapshot::ok,
        )
        checkinRead.value?.let { s ->
            noteWhy(ctx, checkinRead.tries, details(ctx, "battery stats", checkinRead.tries, now))
            latestRead = s to now
            return s
        }
        // The `--usage` fallback runs only for a cross-user refusal; any other failure ends the
        // read here.
        if (!acrossUsersRefusal(checkinRead.tries)) {
            noteWhy(ctx, checkinRead.tries, details(ctx, "battery stats", checkinRead.tries, now))
            return null
        }

        val usageRead = dump(
            service = "batterystats",
            args = arrayOf("--usage"),
            parse = UsageDump::parse,
            good = Checkin.Snapshot::ok,
            label = "--usage",
        )
        val allTries = checkinRead.tries + usageRead.tries
        noteWhy(ctx, allTries, details(ctx, "battery stats", allTries, now))
        // Only this path fills in package names; checkin snapshots are returned as parsed.
        val s = usageRead.value
            ?.let { it.copy(names = namesFor(ctx, it.apps.keys)) }
            ?.also { latestRead = it to now }
        return s
    }

    // --- The last read, kept for diagnosis ---

    private const val KEY_LAST_OK = "lastOk"
    private const val KEY_LAST_APPS = "lastApps"
    private const val KEY_LAST_AT = "lastAt"
    private const val KEY_LAST_WHY = "lastWhy"
    private const val KEY_LAST_WAY = "lastWay"
    private const val KEY_LAST_DETAILS = "lastDetails"

    /** One attempt at a dump: how, why it failed (empty if it worked), lines seen and how they start. */
    data class Try(val way: String, val why: String, val lines: Int = 0, val head: String = "")

    data class Read<T>(val value: T?, val tries: List<Try>)

    data class Last(
        val ok: Boolean,
        val apps: Int,
        val at: Long,
        val why: String = "",
        val way: String = "",
        val details: String = "",
    )

    private fun noteWhy(ctx: Context, tries: List<Try>, details: String) {
        val text = reason(tries)
        /**
         * The way of the last try that worked, empty when all failed.
         */
        val way = tries.lastOrNull { it.why.isEmpty() }?.way.orEmpty()
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LAST_WHY, text)
            .putString(KEY_LAST_WAY, way)
            .putString(KEY_LAST_DETAILS, details)
            .apply()
    }

    fun noteResult(ctx: Context, ok: Boolean, apps: Int, at: Long) =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_LAST_OK, ok)
            .putInt(KEY_LAST_APPS, apps)
            .putLong(KEY_LAST_AT, at)
            .apply()

    fun last(ctx: Context): Last? {
        val sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Null until noteResult has run once; noteWhy never writes lastAt.
        if (!sp.contains(KEY_LAST_AT)) return null
        return Last(
            ok = sp.getBoolean(KEY_LAST_OK, false),
            apps = sp.getInt(KEY_LAST_APPS, 0),
            at = sp.getLong(KEY_LAST_AT, 0L),
            why = sp.getString(KEY_LAST_WHY, "").orEmpty(),
            way = sp.getString(KEY_LAST_WAY, "").orEmpty(),
            details = sp.getString(KEY_LAST_DETAILS, "").orEmpty(),
        )
    }

    /**
     * Ask Android for [service]'s dump: through its binder, then through
     * Debug.dumpService, then by running `dumpsys`, all within one deadline.
     * The first output that parses and passes [good] wins; every attempt is
     * kept in the tries.
     */
    private suspend fun <T> dump(
        service: String,
        args: Array<String>,
        parse: (Sequence<String>) -> T?,
        good: (T) -> Boolean,
        label: String = "",
    ): Read<T> = withContext(Dispatchers.IO) {
        // Every try added here, including ones from failure handlers, gets the label appended to
        // its way, e.g. "dumpsys" becomes "dumpsys (--usage)".
        val tries = object : ArrayList<Try>() {
            override fun add(element: Try) = super.add(
                if (label.isEmpty()) element else element.copy("${element.way} ($label)"),
            )
        }
        // One deadline shared by all three attempts, not 25 s each.
        val deadline = System.currentTimeMillis() + 25_000L

        // Time left before the deadline, never less than a second.
        fun left(): Long {
            val rest = deadline - System.currentTimeMillis()
            // The one-second floor lets later attempts still run once the deadline has passed, so
            // the total can go past 25 s.
            return if (rest < 1000L) 1000L else rest
        }

        // A try that already carries a reason keeps it; otherwise a failed one is marked refused
        // or unrecognised from its first characters.
        fun judge(got: T?, t: Try): T? {
            if (got != null && good(got)) {
                tries.add(t)
                return got
            }
            tries.add(
                if (t.why.isNotEmpty()) t
                else t.copy(why = if (refused(t.head)) "Android refused" else "output didn't look like battery stats"),
            )
            return null
        }

        val viaBinder = runCatching {
            val binder = Class.forName("android.os.ServiceManager")
                .getMethod("getService", String::class.java)
                .invoke(null, service) as? IBinder
            if (binder == null) {
                tries.add(Try("binder", "service \"$service\" not found"))
                null
            } else {
                val (got, t) = pipeRead("binder", left(), DumpDispatch(binder, args, 0) as (FileDescriptor) -> Unit, parse)
                judge(got, t)
            }
        }.getOrElse { tries.add(Try("binder", "${it.javaClass.simpleName}: ${it.message ?: "no message"}")); null }
        // Null means the binder try failed or its output did not pass good, so the next way is
        // tried.
        if (viaBinder != null) return@withContext Read(viaBinder, tries)

        val viaDebug = runCatching {
            // dumpService returns false for an unknown service; that is turned into a failure with
            // a reason.
            val (got, t) = pipeRead("Debug", left(), DumpDispatch(service, args, 1) as (FileDescriptor) -> Unit, parse)
            judge(got, t)
        }.getOrElse { tries.add(Try("Debug", "${it.javaClass.simpleName}: ${it.message ?: "no message"}")); null }
        if (viaDebug != null) return@withContext Read(viaDebug, tries)

        val viaDumpsys = withTimeoutOrNull(left()) {
            runCatching {
                val p = ProcessBuilder(listOf("/system/bin/dumpsys", service) + args)
                    .redirectErrorStream(true).start()
                // The blocking read below never suspends, so the timeout cannot end it; this
                // thread ends the process once the time left has passed.
                val ms = left()
                val watchdog = thread(isDaemon = true, name = "juice-exact-dumpsys") {
                    try {
                        if (!p.waitFor(ms, TimeUnit.MILLISECONDS)) p.destroy()
                    } catch (_: InterruptedException) {
                    }
                }
                try {
                    val tap = Tap()
                    val got = BufferedReader(InputStreamReader(p.inputStream), 65536)
                        .use { parse(it.lineSequence().tapped(tap)) }
                    // The exit code only decorates the "returned nothing" reason; after 5 s it is
                    // left out.
                    val exit = if (p.waitFor(5, TimeUnit.SECONDS)) p.exitValue() else null
                    judge(
                        got,
                        Try(
                            "dumpsys",
                            if (tap.lines == 0) "Android returned nothing${exit?.let { " (exit $it)" } ?: ""}" else "",
                            tap.lines,
                            tap.head.toString().trim(),
                        ),
                    )
                } finally {
                    // In finally so the child process is ended even when parsing throws.
                    watchdog.interrupt()
                    p.destroy()
                }
            }.getOrElse { tries.add(Try("dumpsys", "${it.javaClass.simpleName}: ${it.message ?: "no message"}")); null }
        }
        // A timeout yields null without adding a try, so one is added here. startsWith, not
        // equality, because of the label suffix.
        if (viaDumpsys == null && tries.none { it.way.startsWith("dumpsys") }) {
            tries.add(Try("dumpsys", "no answer in time"))
        }
        Read(viaDumpsys, tries)
    }

    /** The binder way of [dump]: the service writes its dump into [fd]. Gives Unit to [DumpDispatch]. */
    @JvmStatic
    fun dumpBinder(binder: IBinder, args: Array<String>, fd: FileDescriptor): Any = binder.dumpAsync(fd, args)

    /** The Debug.dumpService way of [dump]. */
    @JvmStatic
    fun dumpService(service: String, args: Array<String>, fd: FileDescriptor): Any =
        if (!Debug.dumpService(service, fd, args)) error("Android said no such service") else Unit

    /**
     * Let [write] fill one end of a pipe while a reader thread parses the other,
     * waiting at most [timeoutMs] for the reader. The parsed value counts only
     * if the attempt had no failure.
     */
    @Throws(IOException::class, InterruptedException::class)
    private fun <T> pipeRead(
        way: String,
        timeoutMs: Long,
        write: (FileDescriptor) -> Unit,
        parse: (Sequence<String>) -> T?,
    ): Pair<T?, Try> {
        // pipe[0] is the read end, pipe[1] the write end.
        val pipe = ParcelFileDescriptor.createPipe()
        val readEnd = pipe[0]
        val writeEnd = pipe[1]
        val tap = Tap()
        var got: T? = null
        var readError: Throwable? = null
        // Parsing runs on its own thread because a pipe holds only a small buffer: if nothing
        // drained it, a large dump would block the writer and nothing would read. Daemon, so a
        // stuck reader cannot keep the process alive.
        val reader = thread(isDaemon = true, name = "juice-exact-$way") {
            try {
                ParcelFileDescriptor.AutoCloseInputStream(readEnd).bufferedReader().use {
                    // Written on the reader thread and read only after join, which makes the value
                    // visible here.
                    got = parse(it.lineSequence().tapped(tap))
                }
            } catch (e: Throwable) {
                readError = e
            }
        }
        val failed = try {
            write(writeEnd.fileDescriptor)
            null
        } catch (e: Throwable) {
            (e as? InvocationTargetException)?.targetException ?: e
        }
        // Closing our write end is what lets the reader see end of input; left open, the reader
        // would wait out the whole timeout.
        runCatching { writeEnd.close() }
        reader.join(timeoutMs)
        if (reader.isAlive) {
            // Closing the read end is meant to unblock a reader still waiting; whatever it parsed
            // is thrown away.
            runCatching { readEnd.close() }
            reader.join(1000L)
            return null to Try(way, "no answer within ${timeoutMs / 1000} s", tap.lines, tap.head.toString().trim())
        }
        val head = tap.head.toString().trim()
        val readFailure = readError
        val why = when {
            failed != null -> "${failed.javaClass.simpleName}: ${failed.message ?: "no message"}"
            readFailure != null -> "read failed: ${readFailure.javaClass.simpleName}: ${readFailure.message.orEmpty()}"
            tap.lines == 0 -> "Android returned nothing"
            else -> ""
        }
        // Any recorded failure drops the parsed value, even a non-null one.
        return (if (why.isEmpty()) got else null) to Try(way, why, tap.lines, head)
    }

    // Package names for each uid; uids Android knows no package for are left out.
    private fun namesFor(ctx: Context, uids: Collection<Int>): Map<Int, List<String>> {
        val pm = ctx.packageManager
        return uids.mapNotNull { uid ->
            runCatching { pm.getPackagesForUid(uid) }.getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?.let { uid to it.toList() }
        }.toMap()
    }

    /** Keep a snapshot taken at unplug time, with when it was taken. */
    fun saveUnplug(ctx: Context, s: Checkin.Snapshot, at: Long) =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("unplug", Checkin.encode(s))
            .putLong("unplugAt", at)
            .apply()

    fun loadUnplug(ctx: Context): Pair<Checkin.Snapshot, Long>? {
        val sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A stored snapshot with no time reads as taken at 0.
        val s = Checkin.decode(sp.getString("unplug", null)) ?: return null
        return s to sp.getLong("unplugAt", 0L)
    }

    // --- The command that grants it ---

    /** The `adb shell` line that grants all permissions in one go. */
    fun command(pkg: String): String =
        "adb shell \"${ALL.joinToString("; ", transform = ExactPairDispatch(pkg, 0) as (String) -> CharSequence)}\""

    /** The same grants, one per line, for a shell on the phone itself. */
    fun phoneCommand(pkg: String): String =
        ALL.joinToString("\n", transform = ExactPairDispatch(pkg, 1) as (String) -> CharSequence)

    /** One grant line of [command]. */
    @JvmStatic
    fun matchesKey(pkg: String, permission: String): String = "pm grant $pkg $permission"

    /** One grant line of [phoneCommand]. */
    @JvmStatic
    fun matchesValue(pkg: String, permission: String): String = matchesKey(pkg, permission)

    // --- The latest read in this process ---

    @Volatile
    private var latestRead: Pair<Checkin.Snapshot, Long>? = null

    /**
     * The latest snapshot with when it was read; one no older than [maxAgeMs]
     * is reused, otherwise Android is read again.
     */
    suspend fun latest(ctx: Context, maxAgeMs: Long = 5 * 60_000L): Pair<Checkin.Snapshot, Long>? {
        if (!status(ctx).canRead) return null
        val now = System.currentTimeMillis()
        // Age must be in 0..maxAgeMs, so a read stamped in the future (clock moved back) is not
        // reused.
        latestRead?.takeIf { now - it.second in 0..maxAgeMs }?.let { return it }
        // snapshot() sets latestRead on success; that is returned so the caller gets the read time
        // too.
        return if (snapshot(ctx) != null) latestRead else null
    }

    /**
     * A one-line reason for a failed read, or empty if any try worked. A
     * missing permission is named; a refusal is quoted.
     */
    fun reason(tries: List<Try>): String {
        // Any try that worked means there is nothing to report, even if earlier tries failed.
        if (tries.isEmpty() || tries.any { it.why.isEmpty() }) return ""
        val failed = tries.filter { it.why.isNotEmpty() }
        if (failed.isEmpty()) return ""

        // The first refused try that names a permission wins.
        val denied = failed.asSequence()
            .filter { refused(it.head) || refused(it.why) }
            .firstNotNullOfOrNull { missingPermission("${it.head} ${it.why}") }
        if (denied != null)
            return "Android needs one more permission: $denied. Tap Copy for this phone and run the lines again."

        failed.find { it.head.contains("Permission Denial", ignoreCase = true) }?.let { permission ->
            val text = permission.head.replace("Permission Denial", "")
                .trim(' ', ':').take(140)
            return "Android refused: ${text.ifBlank { "permission denied" }}"
        }

        (failed.find { it.lines > 0 } ?: failed.last()).takeIf { it.lines > 0 }?.let { answer ->
            return "Android answered, but not with battery stats (${answer.lines} lines starting \"${answer.head.take(80)}\")"
        }

        return failed.last().why.take(160)
    }

    /**
     * e.g. "missing the android.permission.DUMP" gives "DUMP"; needs four or more capitals or
     * underscores.
     */
    private val ShoutingName = Regex("missing (?:the )?(?:android\\.permission\\.)?([A-Z_]{4,})")
    private val QualifiedName = Regex("android\\.permission\\.([A-Z_]{4,})")

    fun refused(text: String) =
        text.contains("Permission Denial", ignoreCase = true) ||
            text.contains("Security exception", ignoreCase = true) ||
            text.contains("SecurityException", ignoreCase = true)

    /** Whether any try was refused for lack of cross-user access. */
    fun acrossUsersRefusal(tries: List<Try>): Boolean =
        tries.any { t ->
            listOf(t.head, t.why).any {
                it.contains("MATCH_ANY_USER", ignoreCase = true) ||
                    it.contains("INTERACT_ACROSS_USERS", ignoreCase = true)
            }
        }

    /** The permission name a refusal mentions, if any. */
    fun missingPermission(text: String): String? {
        // Checked first because MATCH_ANY_USER is not itself a permission and would not match the
        // patterns below.
        if (text.contains("INTERACT_ACROSS_USERS", ignoreCase = true)
            || text.contains("MATCH_ANY_USER", ignoreCase = true)
        ) return "INTERACT_ACROSS_USERS"

        ShoutingName.find(text)?.groupValues?.getOrNull(1)?.let { return it }
        return QualifiedName.find(text)?.groupValues?.getOrNull(1)
    }

    fun details(ctx: Context, what: String, tries: List<Try>, at: Long): String {
        // Locale.US keeps the digits ASCII whatever the phone's language.
        val s = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date(at))
        val st = status(ctx)
        val version = runCatching {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        }.getOrNull()
        val device = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} " +
            "(SDK ${Build.VERSION.SDK_INT}), build ${Build.DISPLAY}"
        val lines = buildList {
            add("Juice $version exact mode, $what")
            add("Time: $s")
            add("Phone: $device")
            add("${grantLine(st)}; usage access: ${if (AppUsage.hasAccess(ctx)) "on" else "off"}")
            tries.forEachIndexed { i, t ->
                val result = t.why.ifEmpty { "worked" }
                val startsWith = if (t.head.isEmpty()) "" else " · starts: ${t.head.take(200)}"
                add("${i + 1}. ${t.way}: $result · ${t.lines} lines$startsWith")
            }
        }
        return lines.joinToString("\n").trim()
    }

    fun grantLine(st: Status): String =
        listOf(
            "DUMP" to st.dump,
            "BATTERY_STATS" to st.stats,
            "PACKAGE_USAGE_STATS" to st.usage,
            "INTERACT_ACROSS_USERS" to st.users,
        ).joinToString("; ") { (name, on) -> "$name: ${if (on) "granted" else "not granted"}" }

    /**
     * head can reach 201 characters, since a space follows each piece appended while under 200.
     */
    class Tap {
        var lines = 0
        val head = StringBuilder()
    }

    /** Counts the lines as they pass and keeps their first 200 characters. */
    private fun Sequence<String>.tapped(tap: Tap): Sequence<String> = onEach(ExactPairDispatch(tap, 2) as (String) -> Unit)

    /** Counts [l] into [tap]; gives Unit to [ExactPairDispatch]. */
    @JvmStatic
    fun onTapLine(tap: Tap, l: String): Any {
        tap.lines++
        if (tap.head.length < 200) tap.head.append(l.take(200 - tap.head.length)).append(' ')
        return Unit
    }
}
