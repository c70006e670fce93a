/*
 * Defines the on-disk SQLite schema for five tables (samples, sessions, runs, heat, chargers) and
 * checks that an opened database file still matches it before any reads or writes. The delegate
 * built by createOpenDelegate runs in a fixed order: createAllTables for a new file, then onOpen,
 * or onPreMigrate and onPostMigrate around schema upgrades, and onValidateSchema to compare each
 * live table with the expected layout. The invalidation tracker and clearAllTables both work from
 * the same five table names. The single SampleDao is built lazily and shared through dao().
 */
package com.solnora.juice.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class JuiceDb_Impl : JuiceDb() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to dao() still create only
   * one SampleDao_Impl, and every later call gets that same instance bound to this database.
   */
  private val _sampleDao: Lazy<SampleDao> = lazy {
    initializer(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. The first hash string is the identity value that
    // createAllTables writes into room_master_table, so a file created here is recognised as
    // matching when it is opened again.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "f027d3770e6b4e7bc1d86964933c1c34", "c7d289f089ebf7ed68e7b64c8656c8b7") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Each row is keyed by t, so inserting a second sample with the same t collides on the
        // primary key. The ma, mv, tempDeci, counter and sig columns may hold NULL, while every
        // other column is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `samples` (`t` INTEGER NOT NULL, `pct` INTEGER NOT NULL, `ma` INTEGER, `mv` INTEGER, `tempDeci` INTEGER, `plugged` INTEGER NOT NULL, `status` INTEGER NOT NULL, `screenOn` INTEGER NOT NULL, `counter` INTEGER, `uptime` INTEGER NOT NULL, `elapsed` INTEGER NOT NULL, `sig` INTEGER, PRIMARY KEY(`t`))")
        // fullMin is the only column in the schema with a DEFAULT. That default is what lets
        // inserts that leave the column out still satisfy NOT NULL, and onValidateSchema expects
        // the default text "0" to match it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `startPct` INTEGER NOT NULL, `endPct` INTEGER NOT NULL, `startCounter` INTEGER, `endCounter` INTEGER, `maxTempDeci` INTEGER, `maxMw` INTEGER, `plugged` INTEGER NOT NULL, `hotMin` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `avgMw` INTEGER, `chargerKey` TEXT, `fullMin` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`start`))")
        // The drainOn and drainOff columns are REAL and nullable, and extra is required TEXT.
        // Every other runs column is INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `runs` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `startPct` INTEGER NOT NULL, `endPct` INTEGER NOT NULL, `screenOnMin` INTEGER NOT NULL, `screenOffMin` INTEGER NOT NULL, `drainOn` REAL, `drainOff` REAL, `deepSleep` INTEGER, `usedMah` INTEGER, `maxTempDeci` INTEGER, `weakSignalMin` INTEGER NOT NULL, `signalMin` INTEGER NOT NULL, `endKnown` INTEGER NOT NULL, `catchUp` INTEGER NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`start`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `heat` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `peakDeci` INTEGER NOT NULL, `peakAt` INTEGER NOT NULL, `charging` INTEGER NOT NULL, `screenOnShare` REAL NOT NULL, `pkg` TEXT, `label` TEXT, PRIMARY KEY(`start`))")
        // Chargers are keyed by a text key. sessions.chargerKey holds the same kind of value, but
        // no foreign key constraint links the two tables, so a session may name a key that has no
        // row here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chargers` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // room_master_table stores the identity hash that a later open compares against the
        // expected value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, even if this
        // statement runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f027d3770e6b4e7bc1d86964933c1c34')")
      }

      // Only the five data tables are dropped. room_master_table is left in place, and
      // createAllTables rewrites its single row afterwards.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `samples`")
        connection.execSQL("DROP TABLE IF EXISTS `sessions`")
        connection.execSQL("DROP TABLE IF EXISTS `runs`")
        connection.execSQL("DROP TABLE IF EXISTS `heat`")
        connection.execSQL("DROP TABLE IF EXISTS `chargers`")
      }

      // No seed rows are inserted, so a new database starts with all five tables empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Hooks the invalidation tracker to this connection on every open, so that writes to the
      // tracked tables can notify observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any FTS sync triggers before migration steps change tables, so those triggers do
      // not fire on half-migrated tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in order (samples, sessions, runs, heat, chargers) and returns at the
      // first mismatch, so later tables are not checked once one has failed.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column takes a name, a type affinity, a not-null flag, a primary-key position, a
        // default value and an origin. Position 1 marks t as the first and only key column, and 0
        // means the column is not part of the key.
        val _columnsSamples: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "t" to TableInfo.Column("t", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "pct" to TableInfo.Column("pct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "ma" to TableInfo.Column("ma", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "mv" to TableInfo.Column("mv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "tempDeci" to TableInfo.Column("tempDeci", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "plugged" to TableInfo.Column("plugged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "status" to TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "screenOn" to TableInfo.Column("screenOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "counter" to TableInfo.Column("counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "uptime" to TableInfo.Column("uptime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "elapsed" to TableInfo.Column("elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "sig" to TableInfo.Column("sig", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysSamples: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSamples: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSamples: TableInfo = TableInfo("samples", _columnsSamples, _foreignKeysSamples, _indicesSamples)
        // Reads the columns, foreign keys and indices that the open file actually has for this
        // table. The result is then compared with the expected layout built above.
        val _existingSamples: TableInfo = read(connection, "samples")
        // Any difference counts as a mismatch, such as ma being declared NOT NULL in the file or
        // an extra index being present. The open is then reported as failed.
        if (!_infoSamples.equals(_existingSamples)) {
          // The message names the table and its entity class, then prints the expected layout and
          // the found layout one after the other so the two can be compared.
          return RoomOpenDelegate.ValidationResult(false, """
              |samples(com.solnora.juice.data.Sample).
              | Expected:
              |""".trimMargin() + _infoSamples + """
              |
              | Found:
              |""".trimMargin() + _existingSamples)
        }
        // fullMin is the only column here with a non-null default ("0"). A file whose column lacks
        // DEFAULT 0 fails this check even if its type and nullability agree.
        val _columnsSessions: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "start" to TableInfo.Column("start", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "end" to TableInfo.Column("end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "startPct" to TableInfo.Column("startPct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "endPct" to TableInfo.Column("endPct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "startCounter" to TableInfo.Column("startCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "endCounter" to TableInfo.Column("endCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "maxTempDeci" to TableInfo.Column("maxTempDeci", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "maxMw" to TableInfo.Column("maxMw", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "plugged" to TableInfo.Column("plugged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "hotMin" to TableInfo.Column("hotMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "minutes" to TableInfo.Column("minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "avgMw" to TableInfo.Column("avgMw", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "chargerKey" to TableInfo.Column("chargerKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "fullMin" to TableInfo.Column("fullMin", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessions: TableInfo = TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions)
        val _existingSessions: TableInfo = read(connection, "sessions")
        if (!_infoSessions.equals(_existingSessions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sessions(com.solnora.juice.data.Session).
              | Expected:
              |""".trimMargin() + _infoSessions + """
              |
              | Found:
              |""".trimMargin() + _existingSessions)
        }
        // Sixteen expected columns mirror the CREATE statement for runs. drainOn and drainOff must
        // be REAL and nullable, and a file holding them as INTEGER would be rejected.
        val _columnsRuns: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "start" to TableInfo.Column("start", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "end" to TableInfo.Column("end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "startPct" to TableInfo.Column("startPct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "endPct" to TableInfo.Column("endPct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "screenOnMin" to TableInfo.Column("screenOnMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "screenOffMin" to TableInfo.Column("screenOffMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "drainOn" to TableInfo.Column("drainOn", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "drainOff" to TableInfo.Column("drainOff", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "deepSleep" to TableInfo.Column("deepSleep", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "usedMah" to TableInfo.Column("usedMah", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "maxTempDeci" to TableInfo.Column("maxTempDeci", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "weakSignalMin" to TableInfo.Column("weakSignalMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "signalMin" to TableInfo.Column("signalMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "endKnown" to TableInfo.Column("endKnown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "catchUp" to TableInfo.Column("catchUp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "extra" to TableInfo.Column("extra", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysRuns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRuns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRuns: TableInfo = TableInfo("runs", _columnsRuns, _foreignKeysRuns, _indicesRuns)
        val _existingRuns: TableInfo = read(connection, "runs")
        if (!_infoRuns.equals(_existingRuns)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |runs(com.solnora.juice.data.Run).
              | Expected:
              |""".trimMargin() + _infoRuns + """
              |
              | Found:
              |""".trimMargin() + _existingRuns)
        }
        // screenOnShare must be REAL and NOT NULL, while pkg and label are the only nullable
        // columns in heat.
        val _columnsHeat: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "start" to TableInfo.Column("start", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "end" to TableInfo.Column("end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "peakDeci" to TableInfo.Column("peakDeci", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "peakAt" to TableInfo.Column("peakAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "charging" to TableInfo.Column("charging", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "screenOnShare" to TableInfo.Column("screenOnShare", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "pkg" to TableInfo.Column("pkg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY),
            "label" to TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysHeat: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHeat: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHeat: TableInfo = TableInfo("heat", _columnsHeat, _foreignKeysHeat, _indicesHeat)
        val _existingHeat: TableInfo = read(connection, "heat")
        if (!_infoHeat.equals(_existingHeat)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |heat(com.solnora.juice.data.HeatEvent).
              | Expected:
              |""".trimMargin() + _infoHeat + """
              |
              | Found:
              |""".trimMargin() + _existingHeat)
        }
        // The key column is TEXT and NOT NULL, with key position 1, matching PRIMARY KEY(`key`) in
        // the CREATE statement.
        val _columnsChargers: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "key" to TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "name" to TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val _foreignKeysChargers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChargers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChargers: TableInfo = TableInfo("chargers", _columnsChargers, _foreignKeysChargers, _indicesChargers)
        val _existingChargers: TableInfo = read(connection, "chargers")
        if (!_infoChargers.equals(_existingChargers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chargers(com.solnora.juice.data.ChargerName).
              | Expected:
              |""".trimMargin() + _infoChargers + """
              |
              | Found:
              |""".trimMargin() + _existingChargers)
        }
        // Reached only after all five tables have matched, so the success result carries no
        // message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The shadow-table map and the view map are empty because the schema declares no FTS tables or
   * views. Change tracking therefore covers just the five named tables.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "samples", "sessions", "runs", "heat", "chargers")
  }

  public override fun clearAllTables() {
    // The false flag tells the clear that no table has foreign keys, which agrees with the empty
    // foreign-key sets in onValidateSchema. All five tables are emptied.
    super.performClear(false, "samples", "sessions", "runs", "heat", "chargers")
  }

  /**
   * SampleDao is the only DAO registered, so this map has one entry listing the converter classes
   * that SampleDao_Impl reports it needs.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SampleDao::class, SampleDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared. Together with the empty list below, this means no
   * automatic migration step comes from this class.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = mutableListOf()

  /**
   * Returns the instance held by the lazy field, so every caller shares one SampleDao.
   */
  public override fun dao(): SampleDao = _sampleDao.value

  public companion object {
    /** Builds the DAO for the _sampleDao lazy. */
    @JvmStatic
    public fun initializer(db: JuiceDb_Impl): SampleDao = SampleDao_Impl(db)
  }
}
