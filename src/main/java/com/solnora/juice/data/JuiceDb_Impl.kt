package com.solnora.juice.data

import P1.a_2 as P1a_2
import V1.a_2
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import R1.j_2
import R1.m_2
import b4.u_2
import e3.d_2
import p2.f_2
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class JuiceDb_Impl : JuiceDb() {
  /**
   * The DAO is built on the first call to dao() and reused after that. Kotlin's default lazy is
   * synchronized, so callers racing on that first call still share one instance.
   */
  private val _sampleDao: Lazy<SampleDao> = lazy {
    SampleDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 2. The first hash must stay equal to the one written into room_master_table
    // in createAllTables, and the stored row is what later opens are matched against.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "f027d3770e6b4e7bc1d86964933c1c34", "c7e954b05476a1f5694131c589f54641") {
      public override fun createAllTables(connection: a_2) {
        // Rows are keyed by `t`, so two samples with the same `t` cannot both be stored. The
        // columns ma, mv, tempDeci, counter and sig may be null.
        u_2.z("CREATE TABLE IF NOT EXISTS `samples` (`t` INTEGER NOT NULL, `pct` INTEGER NOT NULL, `ma` INTEGER, `mv` INTEGER, `tempDeci` INTEGER, `plugged` INTEGER NOT NULL, `status` INTEGER NOT NULL, `screenOn` INTEGER NOT NULL, `counter` INTEGER, `uptime` INTEGER NOT NULL, `elapsed` INTEGER NOT NULL, `sig` INTEGER, PRIMARY KEY(`t`))", connection)
        // fullMin is the only column with a default (0). The validation entry for it carries the
        // same "0", and the two must change together.
        u_2.z("CREATE TABLE IF NOT EXISTS `sessions` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `startPct` INTEGER NOT NULL, `endPct` INTEGER NOT NULL, `startCounter` INTEGER, `endCounter` INTEGER, `maxTempDeci` INTEGER, `maxMw` INTEGER, `plugged` INTEGER NOT NULL, `hotMin` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `avgMw` INTEGER, `chargerKey` TEXT, `fullMin` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`start`))", connection)
        u_2.z("CREATE TABLE IF NOT EXISTS `runs` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `startPct` INTEGER NOT NULL, `endPct` INTEGER NOT NULL, `screenOnMin` INTEGER NOT NULL, `screenOffMin` INTEGER NOT NULL, `drainOn` REAL, `drainOff` REAL, `deepSleep` INTEGER, `usedMah` INTEGER, `maxTempDeci` INTEGER, `weakSignalMin` INTEGER NOT NULL, `signalMin` INTEGER NOT NULL, `endKnown` INTEGER NOT NULL, `catchUp` INTEGER NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`start`))", connection)
        u_2.z("CREATE TABLE IF NOT EXISTS `heat` (`start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `peakDeci` INTEGER NOT NULL, `peakAt` INTEGER NOT NULL, `charging` INTEGER NOT NULL, `screenOnShare` REAL NOT NULL, `pkg` TEXT, `label` TEXT, PRIMARY KEY(`start`))", connection)
        u_2.z("CREATE TABLE IF NOT EXISTS `chargers` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`key`))", connection)
        u_2.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection)
        // Row id 42 holds the identity hash. INSERT OR REPLACE keeps a single row, so running this
        // again overwrites it rather than adding another.
        u_2.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f027d3770e6b4e7bc1d86964933c1c34')", connection)
      }

      // Only the five entity tables are dropped. room_master_table stays.
      public override fun dropAllTables(connection: a_2) {
        u_2.z("DROP TABLE IF EXISTS `samples`", connection)
        u_2.z("DROP TABLE IF EXISTS `sessions`", connection)
        u_2.z("DROP TABLE IF EXISTS `runs`", connection)
        u_2.z("DROP TABLE IF EXISTS `heat`", connection)
        u_2.z("DROP TABLE IF EXISTS `chargers`", connection)
      }

      // Nothing is seeded when the database is created.
      public override fun onCreate(connection: a_2) {
      }

      public override fun onOpen(connection: a_2) {
        // This runs on every open, not only the first, so the invalidation tracker is bound to the
        // live connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: a_2) {
        f_2.r(connection)
      }

      public override fun onPostMigrate(connection: a_2) {
      }

      // Tables are checked in order and the method returns at the first mismatch, so only one
      // differing table is reported per open.
      public override fun onValidateSchema(connection: a_2): RoomOpenDelegate.ValidationResult {
        // Each entry must mirror its column in createAllTables: the same name, the same type
        // string, and true exactly where the column is NOT NULL.
        val _columnsSamples: MutableMap<String, j_2> = mutableMapOf(
            "t" to j_2(1, 1, "t", "INTEGER", null, true),
            "pct" to j_2(0, 1, "pct", "INTEGER", null, true),
            "ma" to j_2(0, 1, "ma", "INTEGER", null, false),
            "mv" to j_2(0, 1, "mv", "INTEGER", null, false),
            "tempDeci" to j_2(0, 1, "tempDeci", "INTEGER", null, false),
            "plugged" to j_2(0, 1, "plugged", "INTEGER", null, true),
            "status" to j_2(0, 1, "status", "INTEGER", null, true),
            "screenOn" to j_2(0, 1, "screenOn", "INTEGER", null, true),
            "counter" to j_2(0, 1, "counter", "INTEGER", null, false),
            "uptime" to j_2(0, 1, "uptime", "INTEGER", null, true),
            "elapsed" to j_2(0, 1, "elapsed", "INTEGER", null, true),
            "sig" to j_2(0, 1, "sig", "INTEGER", null, false)
        )
        // No table here declares a foreign key or an index. A database whose table has an index
        // therefore fails validation.
        val _foreignKeysSamples: MutableSet<Any> = mutableSetOf()
        val _indicesSamples: MutableSet<Any> = mutableSetOf()
        val _infoSamples: m_2 = m_2("samples", _columnsSamples, _foreignKeysSamples, _indicesSamples)
        val _existingSamples: m_2 = d_2.M("samples", connection)
        // Any difference in the table info fails the check, including an extra or missing column.
        if (!_infoSamples.equals(_existingSamples)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |samples(com.solnora.juice.data.Sample).
              | Expected:
              |""".trimMargin() + _infoSamples + """
              |
              | Found:
              |""".trimMargin() + _existingSamples)
        }
        // The "0" on fullMin must match DEFAULT 0 in the CREATE statement, or validation fails.
        val _columnsSessions: MutableMap<String, j_2> = mutableMapOf(
            "start" to j_2(1, 1, "start", "INTEGER", null, true),
            "end" to j_2(0, 1, "end", "INTEGER", null, true),
            "startPct" to j_2(0, 1, "startPct", "INTEGER", null, true),
            "endPct" to j_2(0, 1, "endPct", "INTEGER", null, true),
            "startCounter" to j_2(0, 1, "startCounter", "INTEGER", null, false),
            "endCounter" to j_2(0, 1, "endCounter", "INTEGER", null, false),
            "maxTempDeci" to j_2(0, 1, "maxTempDeci", "INTEGER", null, false),
            "maxMw" to j_2(0, 1, "maxMw", "INTEGER", null, false),
            "plugged" to j_2(0, 1, "plugged", "INTEGER", null, true),
            "hotMin" to j_2(0, 1, "hotMin", "INTEGER", null, true),
            "minutes" to j_2(0, 1, "minutes", "INTEGER", null, true),
            "avgMw" to j_2(0, 1, "avgMw", "INTEGER", null, false),
            "chargerKey" to j_2(0, 1, "chargerKey", "TEXT", null, false),
            "fullMin" to j_2(0, 1, "fullMin", "INTEGER", "0", true)
        )
        val _foreignKeysSessions: MutableSet<Any> = mutableSetOf()
        val _indicesSessions: MutableSet<Any> = mutableSetOf()
        val _infoSessions: m_2 = m_2("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions)
        val _existingSessions: m_2 = d_2.M("sessions", connection)
        if (!_infoSessions.equals(_existingSessions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sessions(com.solnora.juice.data.Session).
              | Expected:
              |""".trimMargin() + _infoSessions + """
              |
              | Found:
              |""".trimMargin() + _existingSessions)
        }
        val _columnsRuns: MutableMap<String, j_2> = mutableMapOf(
            "start" to j_2(1, 1, "start", "INTEGER", null, true),
            "end" to j_2(0, 1, "end", "INTEGER", null, true),
            "startPct" to j_2(0, 1, "startPct", "INTEGER", null, true),
            "endPct" to j_2(0, 1, "endPct", "INTEGER", null, true),
            "screenOnMin" to j_2(0, 1, "screenOnMin", "INTEGER", null, true),
            "screenOffMin" to j_2(0, 1, "screenOffMin", "INTEGER", null, true),
            "drainOn" to j_2(0, 1, "drainOn", "REAL", null, false),
            "drainOff" to j_2(0, 1, "drainOff", "REAL", null, false),
            "deepSleep" to j_2(0, 1, "deepSleep", "INTEGER", null, false),
            "usedMah" to j_2(0, 1, "usedMah", "INTEGER", null, false),
            "maxTempDeci" to j_2(0, 1, "maxTempDeci", "INTEGER", null, false),
            "weakSignalMin" to j_2(0, 1, "weakSignalMin", "INTEGER", null, true),
            "signalMin" to j_2(0, 1, "signalMin", "INTEGER", null, true),
            "endKnown" to j_2(0, 1, "endKnown", "INTEGER", null, true),
            "catchUp" to j_2(0, 1, "catchUp", "INTEGER", null, true),
            "extra" to j_2(0, 1, "extra", "TEXT", null, true)
        )
        val _foreignKeysRuns: MutableSet<Any> = mutableSetOf()
        val _indicesRuns: MutableSet<Any> = mutableSetOf()
        val _infoRuns: m_2 = m_2("runs", _columnsRuns, _foreignKeysRuns, _indicesRuns)
        val _existingRuns: m_2 = d_2.M("runs", connection)
        if (!_infoRuns.equals(_existingRuns)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |runs(com.solnora.juice.data.Run).
              | Expected:
              |""".trimMargin() + _infoRuns + """
              |
              | Found:
              |""".trimMargin() + _existingRuns)
        }
        val _columnsHeat: MutableMap<String, j_2> = mutableMapOf(
            "start" to j_2(1, 1, "start", "INTEGER", null, true),
            "end" to j_2(0, 1, "end", "INTEGER", null, true),
            "peakDeci" to j_2(0, 1, "peakDeci", "INTEGER", null, true),
            "peakAt" to j_2(0, 1, "peakAt", "INTEGER", null, true),
            "charging" to j_2(0, 1, "charging", "INTEGER", null, true),
            "screenOnShare" to j_2(0, 1, "screenOnShare", "REAL", null, true),
            "pkg" to j_2(0, 1, "pkg", "TEXT", null, false),
            "label" to j_2(0, 1, "label", "TEXT", null, false)
        )
        val _foreignKeysHeat: MutableSet<Any> = mutableSetOf()
        val _indicesHeat: MutableSet<Any> = mutableSetOf()
        val _infoHeat: m_2 = m_2("heat", _columnsHeat, _foreignKeysHeat, _indicesHeat)
        val _existingHeat: m_2 = d_2.M("heat", connection)
        if (!_infoHeat.equals(_existingHeat)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |heat(com.solnora.juice.data.HeatEvent).
              | Expected:
              |""".trimMargin() + _infoHeat + """
              |
              | Found:
              |""".trimMargin() + _existingHeat)
        }
        val _columnsChargers: MutableMap<String, j_2> = mutableMapOf(
            "key" to j_2(1, 1, "key", "TEXT", null, true),
            "name" to j_2(0, 1, "name", "TEXT", null, true)
        )
        val _foreignKeysChargers: MutableSet<Any> = mutableSetOf()
        val _indicesChargers: MutableSet<Any> = mutableSetOf()
        val _infoChargers: m_2 = m_2("chargers", _columnsChargers, _foreignKeysChargers, _indicesChargers)
        val _existingChargers: m_2 = d_2.M("chargers", connection)
        if (!_infoChargers.equals(_existingChargers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chargers(com.solnora.juice.data.ChargerName).
              | Expected:
              |""".trimMargin() + _infoChargers + """
              |
              | Found:
              |""".trimMargin() + _existingChargers)
        }
        // All five tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables and no views, so both maps stay empty.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // These names must match the tables created above. A table left out here would not report
    // changes to observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "samples", "sessions", "runs", "heat", "chargers")
  }

  public override fun clearAllTables() {
    // false matches the absence of foreign keys noted in onValidateSchema.
    super.performClear(false, "samples", "sessions", "runs", "heat", "chargers")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Only SampleDao lists required converters. A DAO that needs converters must be added here as
    // well.
    _typeConvertersMap.put(SampleDao::class, SampleDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so both this set and the migration list stay empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<*>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<*>, Any>):
      List<P1a_2> = mutableListOf()

  public override fun dao(): SampleDao = _sampleDao.value
}
