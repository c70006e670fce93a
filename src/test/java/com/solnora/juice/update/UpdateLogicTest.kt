/*
 * Checks UpdateLogic's pure decisions with fixed numbers: when an update prompt or notice is due,
 * how snoozes and the floor interact, check timing, the what's-new screen, manifest parsing and
 * the watch card. now is day 100 in milliseconds, m builds a manifest named v plus its code, and w
 * is a watch update with code 6.
 */
package com.solnora.juice.update

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UpdateLogicTest {
    private val day = 24L * 60 * 60 * 1000
    private val now = 100 * day
    private fun m(code: Int, floor: Int? = null, watch: WatchUpdate? = null) =
        UpdateManifest(code, "v$code", "https://x/a.apk", "", minSupported = floor, watch = watch)
    private val w = WatchUpdate(6, "2.0", "https://x/w.apk", "", 0, emptyList())

    @Test
    fun promptsOnlyForNewerCodesAndTheFloorOverridesASnooze() {
        // Only a manifest code above the installed 17 prompts.
        assertFalse(UpdateLogic.shouldPrompt(m(17), 17, 0, 0, now))
        assertTrue(UpdateLogic.shouldPrompt(m(18), 17, 0, 0, now))
        // A snooze holds only its own code and only until it runs out.
        assertFalse(UpdateLogic.shouldPrompt(m(18), 17, 18, now + 1, now))
        // A snooze ending exactly at now no longer holds.
        assertTrue(UpdateLogic.shouldPrompt(m(18), 17, 18, now, now))
        assertTrue(UpdateLogic.shouldPrompt(m(19), 17, 18, now + 1, now))
        // Below the floor the prompt comes anyway.
        assertTrue(UpdateLogic.shouldPrompt(m(18, floor = 18), 17, 18, now + 1, now))
        assertFalse(UpdateLogic.shouldPrompt(m(18, floor = 17), 17, 18, now + 1, now))
    }

    @Test
    fun notifiesOnceForAVerifiedDownloadThePromptWouldOffer() {
        // A verified download notifies; unverified, already noticed for 18, or still snoozed does
        // not.
        assertTrue(UpdateLogic.shouldNotify(m(18), 17, true, 17, 0, 0, now))
        assertFalse(UpdateLogic.shouldNotify(m(18), 17, false, 17, 0, 0, now))
        assertFalse(UpdateLogic.shouldNotify(m(18), 17, true, 18, 0, 0, now))
        assertFalse(UpdateLogic.shouldNotify(m(18), 17, true, 17, 18, now + 1, now))
    }

    @Test
    fun checksAreDueAfterSixHoursOrWhenTheClockWentBack() {
        val six = UpdateLogic.CHECK_INTERVAL_MS
        assertTrue(UpdateLogic.launchCheckDue(now, 0))
        // 1 ms short of six hours is not due and six hours is; a last check after now, from a
        // clock set back, is due, and bypass forces it.
        assertFalse(UpdateLogic.launchCheckDue(now, now - six + 1))
        assertTrue(UpdateLogic.launchCheckDue(now, now - six))
        assertTrue(UpdateLogic.launchCheckDue(now, now + 1))
        assertTrue(UpdateLogic.launchCheckDue(now, now, bypass = true))
        assertEquals(now + day, UpdateLogic.snoozeUntil(now))
    }

    @Test
    fun whatsNewShowsAfterAnUpgradeButNotOnAFreshInstall() {
        // A null last version with the third argument true shows nothing; with false, or after 16,
        // it shows.
        assertEquals(UpdateLogic.WhatsNew.NONE, UpdateLogic.whatsNew(null, 17, true))
        assertEquals(UpdateLogic.WhatsNew.SHOW, UpdateLogic.whatsNew(null, 17, false))
        assertEquals(UpdateLogic.WhatsNew.SHOW, UpdateLogic.whatsNew(16, 17, true))
        assertEquals(UpdateLogic.WhatsNew.NONE, UpdateLogic.whatsNew(17, 17, true))
    }

    @Test
    fun manifestsNeedACodeANameAndAnHttpsOrLocalApkUrl() {
        fun parse(code: String, url: String, extra: String = "") = runCatching {
            UpdateLogic.parseManifest("""{"versionCode":$code,"versionName":" 1.3 ","apkUrl":"$url","sha256":""$extra}""")
        }
        assertEquals("1.3", parse("18", "https://h/a.apk").getOrThrow().versionName)
        // Plain http passes only for localhost; no host, a code of 0 or non-JSON fail.
        assertTrue(parse("18", "http://localhost:8080/a.apk").isSuccess)
        assertTrue(parse("18", "http://h/a.apk").isFailure)
        assertTrue(parse("18", "https://").isFailure)
        assertTrue(parse("0", "https://h/a.apk").isFailure)
        assertTrue(runCatching { UpdateLogic.parseManifest("<html>") }.isFailure)
        // A floor of 0 is no floor, and a broken watch block is dropped, not an error.
        val m = parse("18", "https://h/a.apk", ""","minSupported":0,"watch":{"versionCode":6}""").getOrThrow()
        assertNull(m.minSupported)
        assertNull(m.watch)
        assertEquals(m, UpdateLogic.parseManifest(UpdateLogic.toJson(m)))
    }

    @Test
    fun theWatchCardNeedsARecentWatchThatIsBehind() {
        val month = UpdateLogic.WATCH_PAIRED_MS
        // Exactly WATCH_PAIRED_MS ago still counts; older, future or zero times do not.
        assertTrue(UpdateLogic.watchPaired(false, now - month, now))
        assertFalse(UpdateLogic.watchPaired(false, now - month - 1, now))
        assertFalse(UpdateLogic.watchPaired(false, now + 1, now))
        assertFalse(UpdateLogic.watchPaired(false, 0, now))

        // Watch 5 is behind 6, so the card offers w with the name trimmed.
        assertEquals(WatchCard.Available(w, "1.9"), UpdateLogic.watchCard(m(17, watch = w), true, 5, " 1.9 "))
        // An unknown report shows the card without a name.
        assertEquals(WatchCard.Available(w, null), UpdateLogic.watchCard(m(17, watch = w), true, 0, "1.9"))
        assertEquals(WatchCard.Hidden, UpdateLogic.watchCard(m(17, watch = w), true, 6, "2.0"))
        assertEquals(WatchCard.Hidden, UpdateLogic.watchCard(m(17, watch = w), false, 5, "1.9"))
        // The notice is skipped once the last argument equals w's code 6, and sent at 0.
        assertFalse(UpdateLogic.shouldNotifyWatch(m(17, watch = w), true, 5, true, 6))
        assertTrue(UpdateLogic.shouldNotifyWatch(m(17, watch = w), true, 5, true, 0))
    }
}
