/*
 * Checks JuiceDb's schema handling and the DAO's window and prune queries. versionOne writes a raw
 * SQLite juice.db holding only the samples and sessions tables with one row each, then stamps a
 * chosen version. As a result JuiceDb.open meets either an old database it must migrate or a newer
 * one it must rebuild. The last test fills an empty database and checks each query's bounds.
 */
package com.solnora.juice.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JuiceDbTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    private fun sample(t: Long) = Sample(t, 50, -300, 3900, 300, 0, 3, true, null, t, t)
    private fun session(start: Long) = Session(start, start + 50, 20, 80, null, null, null, null, 1)
    private fun run(start: Long, end: Long) = Run(start, end, 90, 60, 10, 20, 5.0, 1.5, 80, 300, 310, 0, 30, true, false, "{}")

    /**
     * Builds the file directly with SQLite, outside Room. The version argument lets the same
     * tables pose as version 1 or as a later version.
     */
    private fun versionOne(version: Int) {
        val file = ctx.getDatabasePath("juice.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `samples` (`t` INTEGER NOT NULL, `pct` INTEGER NOT NULL, `ma` INTEGER, `mv` INTEGER, `tempDeci` INTEGER, `plugged` INTEGER NOT NULL, `status` INTEGER NOT NULL, `screenOn` INTEGER NOT NULL, `counter` INTEGER, `uptime` INTEGER NOT NULL, `elapsed` INTEGER NOT NULL, PRIMARY KEY(`t`))")
            db.execSQL("CREATE TABLE `sessions` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `startPct` INTEGER NOT NULL, `endPct` INTEGER NOT NULL, `startCounter` INTEGER, `endCounter` INTEGER, `maxTempDeci` INTEGER, `maxMw` INTEGER, `plugged` INTEGER NOT NULL, `hotMin` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, PRIMARY KEY(`start`))")
            db.execSQL("INSERT INTO samples VALUES (1000, 55, -300, 3900, 301, 0, 3, 1, NULL, 5, 6)")
            db.execSQL("INSERT INTO sessions VALUES (100, 200, 20, 80, NULL, NULL, 350, 9000, 1, 3, 40)")
            // db.version writes SQLite's user_version, which Room reads to decide whether to
            // migrate.
            db.version = version
        }
    }

    @Test
    fun versionOneDatabaseMigratesKeepingItsRows() = runBlocking {
        versionOne(1)
        val dao = JuiceDb.open(ctx).dao()
        val s = dao.last()!!
        // The migrated row keeps its values. The sig column, which version one lacks, reads as
        // null.
        assertEquals(listOf(1000L, 55L, 301L), listOf(s.t, s.pct.toLong(), s.tempDeci!!.toLong()))
        assertNull(s.sig)
        val old = dao.sessions(5).single()
        // Columns added by the migration take defaults, fullMin 0 and chargerKey null, while
        // minutes and maxMw keep their old values.
        assertEquals(listOf(0, 40, 9000), listOf(old.fullMin, old.minutes, old.maxMw))
        assertNull(old.chargerKey)
        // The tables added in version 2 take rows.
        dao.insertRun(run(10, 20))
        assertEquals(run(10, 20), dao.run(10))
        dao.nameCharger(ChargerName("ac|9", "Desk"))
        assertEquals("Desk", dao.chargerNames().single().name)
    }

    @Test
    fun newerDatabaseIsRebuiltEmpty() = runBlocking {
        // Stamped 3, the file is newer than JuiceDb expects, so opening it drops the old data
        // instead of failing. The tables come back empty and usable.
        versionOne(3)
        val dao = JuiceDb.open(ctx).dao()
        assertEquals(0, dao.count())
        dao.insert(sample(1))
        assertEquals(1, dao.count())
    }

    @Test
    fun windowsAndPrunesKeepTheirBounds() = runBlocking {
        val dao = JuiceDb.open(ctx).dao()
        for (t in listOf(1000L, 2000L, 3000L)) dao.insert(sample(t))
        // since includes its bound, so 2000 is kept. range leaves out its upper bound, so 3000 is
        // excluded. prune removes only rows strictly older than its time.
        assertEquals(listOf(2000L, 3000L), dao.since(2000).map { it.t })
        assertEquals(listOf(1000L, 2000L), dao.range(1000, 3000).map { it.t })
        dao.prune(2000)
        assertEquals(listOf(2000L, 3000L), dao.since(0).map { it.t })

        for (t in listOf(100L, 200L, 300L)) dao.insertSession(session(t))
        // sessionsSince lists newest first and includes its bound of 200.
        assertEquals(listOf(300L, 200L), dao.sessionsSince(200).map { it.start })
        dao.pruneSessions(300)
        assertEquals(listOf(300L), dao.sessions(10).map { it.start })

        dao.insertRun(run(10, 20))
        dao.insertRun(run(30, 50))
        // runsSince compares the run's start, inclusively. lastRunEnd gives the latest end, 50.
        // run looks up by start, so 20, an end time, finds nothing.
        assertEquals(listOf(30L), dao.runsSince(30).map { it.start })
        assertEquals(50L, dao.lastRunEnd())
        assertNull(dao.run(20))

        for (t in listOf(5L, 15L)) dao.insertHeat(HeatEvent(t, t + 5, 420, t + 1, false, 0.5, null, null))
        dao.pruneHeat(10)
        // pruneHeat(10) removes the event that starts at 5 and keeps the one that starts at 15.
        assertEquals(listOf(15L), dao.heat(10).map { it.start })
    }
}
