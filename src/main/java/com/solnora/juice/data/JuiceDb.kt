/*
 * Opens the app's Room database and upgrades version 1 files to version 2 in place. open() builds
 * it with MIGRATION_1_2 registered, so existing rows survive the upgrade, while a downgrade wipes
 * and recreates the file. Callers reach the tables through dao().
 */
package com.solnora.juice.data

import android.content.Context
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class JuiceDb : RoomDatabase() {
    abstract fun dao(): SampleDao

    companion object {
        // Additive only: new columns and new tables; existing rows are never rewritten.
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Added nullable columns read as NULL on rows that existed before the upgrade.
                db.execSQL("ALTER TABLE `samples` ADD COLUMN `sig` INTEGER")
                db.execSQL("ALTER TABLE `sessions` ADD COLUMN `avgMw` INTEGER")
                db.execSQL("ALTER TABLE `sessions` ADD COLUMN `chargerKey` TEXT")
                // SQLite needs a default to add a NOT NULL column, so existing sessions get 0
                // here.
                db.execSQL("ALTER TABLE `sessions` ADD COLUMN `fullMin` INTEGER NOT NULL DEFAULT 0")
                // IF NOT EXISTS keeps the migration from failing when the table is already
                // present.
                db.execSQL("CREATE TABLE IF NOT EXISTS `runs` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `startPct` INTEGER NOT NULL, `endPct` INTEGER NOT NULL, `screenOnMin` INTEGER NOT NULL, `screenOffMin` INTEGER NOT NULL, `drainOn` REAL, `drainOff` REAL, `deepSleep` INTEGER, `usedMah` INTEGER, `maxTempDeci` INTEGER, `weakSignalMin` INTEGER NOT NULL, `signalMin` INTEGER NOT NULL, `endKnown` INTEGER NOT NULL, `catchUp` INTEGER NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`start`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `heat` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `peakDeci` INTEGER NOT NULL, `peakAt` INTEGER NOT NULL, `charging` INTEGER NOT NULL, `screenOnShare` REAL NOT NULL, `pkg` TEXT, `label` TEXT, PRIMARY KEY(`start`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `chargers` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`key`))")
            }
        }

        fun open(ctx: Context, name: String = "juice.db"): JuiceDb = Room.databaseBuilder(ctx, JuiceDb::class.java, name)
            .apply {
                // Only the 1→2 upgrade is handled; downgrades fall back to destroying and
                // recreating the database.
                addMigrations(MIGRATION_1_2)
                // requireMigration, allowDestructiveMigrationOnDowngrade, allowDestructiveMigrationForAllTables
                fallbackToDestructiveMigrationOnDowngrade(true)
            }
            .build()
    }
}
