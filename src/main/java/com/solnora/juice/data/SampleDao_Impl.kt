/*
 * Implements SampleDao over a RoomDatabase by turning each call into SQLite statements on the
 * tables samples, sessions, runs, heat and chargers. Writes go through one EntityInsertAdapter per
 * entity, built once in init, whose createQuery SQL and bind method must list columns in the same
 * order, and every write runs inside performSuspending as a transaction. Reads prepare a
 * statement, bind arguments, look up column positions by name, step through the rows and rebuild
 * the data classes, then close the statement in a finally block. Several bodies live in the
 * companion as static functions that take an open SQLiteConnection, so the suspend wrappers only
 * pick read or write mode and pass the connection on.
 */
package com.solnora.juice.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Holds the database handle and five insert adapters that live as long as this object. The
 * companion's execute functions reach those private adapters through an explicit dao argument,
 * which is why they take the instance as a parameter. No method keeps state between calls beyond
 * these fields.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class SampleDao_Impl(
  __db: RoomDatabase,
) : SampleDao {
  /**
   * Every method passes this database to performSuspending, which supplies the SQLiteConnection
   * that each statement is prepared on.
   */
  private val __db: RoomDatabase

  /**
   * Writes Sample rows. It is created once in init and reused for each insert, so its SQL text
   * stays fixed for the life of the DAO.
   */
  private val __insertAdapterOfSample: EntityInsertAdapter<Sample>

  /**
   * Writes Session rows with the same replace-on-conflict insert as the other adapters.
   */
  private val __insertAdapterOfSession: EntityInsertAdapter<Session>

  /**
   * Writes Run rows. It is the widest adapter, with sixteen bound columns.
   */
  private val __insertAdapterOfRun: EntityInsertAdapter<Run>

  /**
   * Writes HeatEvent rows into the table named heat, not into a table named after the class.
   */
  private val __insertAdapterOfHeatEvent: EntityInsertAdapter<HeatEvent>

  /**
   * Writes ChargerName rows into chargers, which is also how a charger's name gets changed.
   */
  private val __insertAdapterOfChargerName: EntityInsertAdapter<ChargerName>
  /**
   * Fields are assigned here rather than where they are declared. Each adapter's bind must keep
   * its 1-based parameter indexes in step with the column list in its createQuery, because SQLite
   * matches the question marks by position, not by name.
   */
  init {
    this.__db = __db
    // Sample adapter with twelve columns and twelve placeholders. Adding a field means extending
    // the column list, the placeholders and the bind calls together.
    this.__insertAdapterOfSample = object : EntityInsertAdapter<Sample>() {
      // OR REPLACE means that when a new row collides with an existing one on a primary or unique
      // key, SQLite deletes the old row and inserts this one instead of failing. Repeated inserts
      // of the same key therefore leave only the latest values.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `samples` (`t`,`pct`,`ma`,`mv`,`tempDeci`,`plugged`,`status`,`screenOn`,`counter`,`uptime`,`elapsed`,`sig`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Nullable fields become SQL NULL. Every other integer field is widened to Long, because
      // bindLong is the integer binder that SQLiteStatement offers.
      protected override fun bind(statement: SQLiteStatement, entity: Sample) {
        // t goes to parameter 1 because it is first in the column list. The readers below fetch it
        // again by the name t.
        statement.bindLong(1, entity.t)
        statement.bindLong(2, entity.pct.toLong())
        // Checking for null first lets the nullable Int be bound as a number. On the way back, the
        // readers' isNull check restores null, so null and 0 stay distinct.
        if (entity.ma == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, entity.ma.toLong())
        }
        if (entity.mv == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.mv.toLong())
        }
        // tempDeci follows the same null-or-number rule. If this field were made non-null, the
        // matching isNull branches in all four sample readers would have to change too.
        if (entity.tempDeci == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.tempDeci.toLong())
        }
        statement.bindLong(6, entity.plugged.toLong())
        statement.bindLong(7, entity.status.toLong())
        // SQLite has no boolean type, so screenOn is stored as 1 or 0. The readers turn any
        // nonzero value back into true.
        statement.bindLong(8, (if (entity.screenOn) 1 else 0).toLong())
        if (entity.counter == null) {
          statement.bindNull(9)
        } else {
          // counter is already a Long, so it is bound without conversion, and the readers get it
          // back with getLong and no narrowing.
          statement.bindLong(9, entity.counter)
        }
        statement.bindLong(10, entity.uptime)
        statement.bindLong(11, entity.elapsed)
        // sig is the last nullable column. Parameter 12 must stay last to match the closing
        // position in the SQL.
        if (entity.sig == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, entity.sig.toLong())
        }
      }
    }
    // Session adapter with fourteen columns. startCounter, endCounter, maxTempDeci, maxMw, avgMw
    // and chargerKey are bound as NULL when absent.
    this.__insertAdapterOfSession = object : EntityInsertAdapter<Session>() {
      // The column list includes `end`, which is an SQL keyword, so every name is back-quoted. The
      // same quoting is needed wherever end appears in SQL written by hand, as in lastRunEnd.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sessions` (`start`,`end`,`startPct`,`endPct`,`startCounter`,`endCounter`,`maxTempDeci`,`maxMw`,`plugged`,`hotMin`,`minutes`,`avgMw`,`chargerKey`,`fullMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Session) {
        statement.bindLong(1, entity.start)
        statement.bindLong(2, entity.end)
        statement.bindLong(3, entity.startPct.toLong())
        statement.bindLong(4, entity.endPct.toLong())
        // startCounter and endCounter are Long values bound directly. A null stays NULL and is not
        // turned into 0.
        if (entity.startCounter == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.startCounter)
        }
        if (entity.endCounter == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.endCounter)
        }
        if (entity.maxTempDeci == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.maxTempDeci.toLong())
        }
        if (entity.maxMw == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.maxMw.toLong())
        }
        // plugged, hotMin and minutes are required integers narrowed back with toInt when read.
        statement.bindLong(9, entity.plugged.toLong())
        statement.bindLong(10, entity.hotMin.toLong())
        statement.bindLong(11, entity.minutes.toLong())
        if (entity.avgMw == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, entity.avgMw.toLong())
        }
        // chargerKey is text and may be NULL. The chargers table also has a text key column, but
        // nothing in this SQL links the two.
        if (entity.chargerKey == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, entity.chargerKey)
        }
        // fullMin closes the list at parameter 14, matching the fourteenth placeholder.
        statement.bindLong(14, entity.fullMin.toLong())
      }
    }
    // Run adapter with sixteen columns. It mixes integers, doubles, two flags and one required
    // text column.
    this.__insertAdapterOfRun = object : EntityInsertAdapter<Run>() {
      // Sixteen placeholders. The order here is the order that the Run constructor calls in the
      // readers rely on when they rebuild a row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `runs` (`start`,`end`,`startPct`,`endPct`,`screenOnMin`,`screenOffMin`,`drainOn`,`drainOff`,`deepSleep`,`usedMah`,`maxTempDeci`,`weakSignalMin`,`signalMin`,`endKnown`,`catchUp`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // drainOn and drainOff are bound with bindDouble, so they keep their fractions. All other
      // numeric fields are bound as integers.
      protected override fun bind(statement: SQLiteStatement, entity: Run) {
        statement.bindLong(1, entity.start)
        statement.bindLong(2, entity.end)
        statement.bindLong(3, entity.startPct.toLong())
        statement.bindLong(4, entity.endPct.toLong())
        statement.bindLong(5, entity.screenOnMin.toLong())
        statement.bindLong(6, entity.screenOffMin.toLong())
        // A null drain value is stored as NULL rather than 0.0, and the readers map NULL back to
        // null, so an unknown value stays different from a zero one.
        if (entity.drainOn == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, entity.drainOn)
        }
        if (entity.drainOff == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, entity.drainOff)
        }
        // deepSleep, usedMah and maxTempDeci are optional integers. Each one becomes NULL or a
        // widened Long.
        if (entity.deepSleep == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.deepSleep.toLong())
        }
        if (entity.usedMah == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.usedMah.toLong())
        }
        if (entity.maxTempDeci == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.maxTempDeci.toLong())
        }
        statement.bindLong(12, entity.weakSignalMin.toLong())
        statement.bindLong(13, entity.signalMin.toLong())
        // endKnown and catchUp go in as 1 or 0 in columns 14 and 15. Because both are plain
        // integers, swapping these two indexes would quietly exchange the flags without any error.
        statement.bindLong(14, (if (entity.endKnown) 1 else 0).toLong())
        statement.bindLong(15, (if (entity.catchUp) 1 else 0).toLong())
        // extra is non-null text and is always bound with bindText. The readers call getText on it
        // with no null check.
        statement.bindText(16, entity.extra)
      }
    }
    // Heat adapter with eight columns. The charging flag is stored as 1 or 0, and screenOnShare is
    // stored as a double.
    this.__insertAdapterOfHeatEvent = object : EntityInsertAdapter<HeatEvent>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `heat` (`start`,`end`,`peakDeci`,`peakAt`,`charging`,`screenOnShare`,`pkg`,`label`) VALUES (?,?,?,?,?,?,?,?)"

      // peakAt is a Long bound as is. peakDeci is an Int widened to Long.
      protected override fun bind(statement: SQLiteStatement, entity: HeatEvent) {
        statement.bindLong(1, entity.start)
        statement.bindLong(2, entity.end)
        statement.bindLong(3, entity.peakDeci.toLong())
        statement.bindLong(4, entity.peakAt)
        statement.bindLong(5, (if (entity.charging) 1 else 0).toLong())
        statement.bindDouble(6, entity.screenOnShare)
        // pkg and label are optional text and become NULL when absent.
        if (entity.pkg == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.pkg)
        }
        if (entity.label == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.label)
        }
      }
    }
    // Charger adapter with two columns, key and name, both required text.
    this.__insertAdapterOfChargerName = object : EntityInsertAdapter<ChargerName>() {
      // With OR REPLACE, calling nameCharger again for a key that is already stored replaces the
      // earlier row, provided key is the table's primary or unique key. This makes renaming work
      // through insert alone.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chargers` (`key`,`name`) VALUES (?,?)"

      // Both values are bound with bindText and no null branch, so the constructor types must stay
      // non-null for this to hold.
      protected override fun bind(statement: SQLiteStatement, entity: ChargerName) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.name)
      }
    }
  }

  /**
   * Every write wrapper calls performSuspending with read-only false and transaction true. The
   * insert runs on a writer connection inside a transaction that commits when the block returns
   * and rolls back if it throws.
   */
  public override suspend fun insert(sample: Sample): Unit = performSuspending(__db, false, true) f@{ _connection ->
    executeInsertSample(this, sample, _connection)
  }

  /**
   * Same write path as insert, using the session adapter through executeInsertSession, so the same
   * insert can also run on any connection the caller holds.
   */
  public override suspend fun insertSession(session: Session): Unit = performSuspending(__db, false, true) f@{ _connection ->
    executeInsertSession(this, session, _connection)
  }

  /**
   * Same write path for a Run. An existing run with a colliding key is replaced, not kept.
   */
  public override suspend fun insertRun(run: Run): Unit = performSuspending(__db, false, true) f@{ _connection ->
    executeInsertRun(this, run, _connection)
  }

  /**
   * Same write path for a HeatEvent, stored in the heat table.
   */
  public override suspend fun insertHeat(event: HeatEvent): Unit = performSuspending(__db, false, true) f@{ _connection ->
    executeInsertHeat(this, event, _connection)
  }

  /**
   * Stores or replaces a charger name in its own write transaction.
   */
  public override suspend fun nameCharger(name: ChargerName): Unit = performSuspending(__db, false, true) f@{ _connection ->
    executeNameCharger(this, name, _connection)
  }

  /**
   * Returns every stored charger name. The query has no ORDER BY, so the list order is whatever
   * SQLite yields and should not be relied on.
   */
  public override suspend fun chargerNames(): List<ChargerName> {
    val _sql: String = "SELECT * FROM chargers"
    // Reads use read-only true and transaction false. The block gets a connection for reading, and
    // no transaction is opened for this single SELECT.
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try-finally makes sure the prepared statement is closed even when a column lookup or
      // read throws. An unclosed statement keeps holding its native resources.
      try {
        // getColumnIndexOrThrow finds the position by name in the result of SELECT *, so the code
        // keeps working if the table's column order changes. It throws if a column is missing.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: MutableList<ChargerName> = mutableListOf()
        // step returns true while a row is available. On an empty table the loop never runs and an
        // empty list is returned.
        while (_stmt.step()) {
          val _item: ChargerName
          val _tmpKey: String
          // key and name are read with getText and no null check, matching the adapter, which
          // always binds them as text.
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = ChargerName(_tmpKey, _tmpName)
          _result.add(_item)
        }
        // The list becomes the block's value and therefore the suspend function's result. The
        // finally still runs first and closes the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the sample with the greatest t, or null when samples is empty.
   */
  public override suspend fun last(): Sample? {
    // DESC with LIMIT 1 picks the newest row. If two rows share the top t, this SQL does not fix
    // which one is returned.
    val _sql: String = "SELECT * FROM samples ORDER BY t DESC LIMIT 1"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The local is named timestamp but the column is t. Lookup is by column name, while the
        // constructor call below is positional, so its argument order must follow Sample's
        // parameter order.
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "t")
        val _columnIndexOfPct: Int = getColumnIndexOrThrow(_stmt, "pct")
        val _columnIndexOfMa: Int = getColumnIndexOrThrow(_stmt, "ma")
        val _columnIndexOfMv: Int = getColumnIndexOrThrow(_stmt, "mv")
        val _columnIndexOfTempDeci: Int = getColumnIndexOrThrow(_stmt, "tempDeci")
        val _columnIndexOfPlugged: Int = getColumnIndexOrThrow(_stmt, "plugged")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfScreenOn: Int = getColumnIndexOrThrow(_stmt, "screenOn")
        val _columnIndexOfCounter: Int = getColumnIndexOrThrow(_stmt, "counter")
        val _columnIndexOfUptime: Int = getColumnIndexOrThrow(_stmt, "uptime")
        val _columnIndexOfElapsed: Int = getColumnIndexOrThrow(_stmt, "elapsed")
        val _columnIndexOfSig: Int = getColumnIndexOrThrow(_stmt, "sig")
        val _result: Sample?
        if (_stmt.step()) {
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPct: Int
          // Integer columns are read as Long and narrowed with toInt, which keeps only the low 32
          // bits. For example, a stored 4294967297 would come back as 1.
          _tmpPct = _stmt.getLong(_columnIndexOfPct).toInt()
          val _tmpMa: Int?
          if (_stmt.isNull(_columnIndexOfMa)) {
            _tmpMa = null
          } else {
            _tmpMa = _stmt.getLong(_columnIndexOfMa).toInt()
          }
          val _tmpMv: Int?
          if (_stmt.isNull(_columnIndexOfMv)) {
            _tmpMv = null
          } else {
            _tmpMv = _stmt.getLong(_columnIndexOfMv).toInt()
          }
          val _tmpTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfTempDeci)) {
            _tmpTempDeci = null
          } else {
            _tmpTempDeci = _stmt.getLong(_columnIndexOfTempDeci).toInt()
          }
          val _tmpPlugged: Int
          _tmpPlugged = _stmt.getLong(_columnIndexOfPlugged).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpScreenOn: Boolean
          val _tmp: Int
          // The flag is read as an integer first and then compared with zero.
          _tmp = _stmt.getLong(_columnIndexOfScreenOn).toInt()
          // Any nonzero stored value counts as true, so 1 and 2 both give true and only 0 gives
          // false.
          _tmpScreenOn = _tmp != 0
          val _tmpCounter: Long?
          if (_stmt.isNull(_columnIndexOfCounter)) {
            _tmpCounter = null
          } else {
            _tmpCounter = _stmt.getLong(_columnIndexOfCounter)
          }
          val _tmpUptime: Long
          _tmpUptime = _stmt.getLong(_columnIndexOfUptime)
          val _tmpElapsed: Long
          _tmpElapsed = _stmt.getLong(_columnIndexOfElapsed)
          val _tmpSig: Int?
          if (_stmt.isNull(_columnIndexOfSig)) {
            _tmpSig = null
          } else {
            _tmpSig = _stmt.getLong(_columnIndexOfSig).toInt()
          }
          // Arguments are positional and follow the adapter's column order: t, pct, ma, mv,
          // tempDeci, plugged, status, screenOn, counter, uptime, elapsed, sig.
          _result = Sample(_tmpTimestamp,_tmpPct,_tmpMa,_tmpMv,_tmpTempDeci,_tmpPlugged,_tmpStatus,_tmpScreenOn,_tmpCounter,_tmpUptime,_tmpElapsed,_tmpSig)
        } else {
          // Reached only when step finds no row, which is how an empty table turns into null here.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns samples with from <= t < to, in ascending t. For example, from 100 and to 200 include
   * a row at 100 and exclude one at 200, and from >= to gives an empty list.
   */
  public override suspend fun range(from: Long, to: Long): List<Sample> {
    // The interval is half-open, so two calls over adjacent ranges, such as 0 to 100 and 100 to
    // 200, never return the same row twice.
    val _sql: String = "SELECT * FROM samples WHERE t >= ? AND t < ? ORDER BY t"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Arguments are bound after prepare and before the first step, at 1-based positions that
        // match the order of the question marks.
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        // The upper bound takes position 2 because it is the second placeholder. Swapping the two
        // binds would flip the filter and usually return nothing.
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "t")
        val _columnIndexOfPct: Int = getColumnIndexOrThrow(_stmt, "pct")
        val _columnIndexOfMa: Int = getColumnIndexOrThrow(_stmt, "ma")
        val _columnIndexOfMv: Int = getColumnIndexOrThrow(_stmt, "mv")
        val _columnIndexOfTempDeci: Int = getColumnIndexOrThrow(_stmt, "tempDeci")
        val _columnIndexOfPlugged: Int = getColumnIndexOrThrow(_stmt, "plugged")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfScreenOn: Int = getColumnIndexOrThrow(_stmt, "screenOn")
        val _columnIndexOfCounter: Int = getColumnIndexOrThrow(_stmt, "counter")
        val _columnIndexOfUptime: Int = getColumnIndexOrThrow(_stmt, "uptime")
        val _columnIndexOfElapsed: Int = getColumnIndexOrThrow(_stmt, "elapsed")
        val _columnIndexOfSig: Int = getColumnIndexOrThrow(_stmt, "sig")
        val _result: MutableList<Sample> = mutableListOf()
        // Rows are added in the order SQLite returns them, so the ascending ORDER BY carries
        // straight into the list.
        while (_stmt.step()) {
          val _item: Sample
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPct: Int
          _tmpPct = _stmt.getLong(_columnIndexOfPct).toInt()
          val _tmpMa: Int?
          if (_stmt.isNull(_columnIndexOfMa)) {
            _tmpMa = null
          } else {
            _tmpMa = _stmt.getLong(_columnIndexOfMa).toInt()
          }
          val _tmpMv: Int?
          if (_stmt.isNull(_columnIndexOfMv)) {
            _tmpMv = null
          } else {
            _tmpMv = _stmt.getLong(_columnIndexOfMv).toInt()
          }
          val _tmpTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfTempDeci)) {
            _tmpTempDeci = null
          } else {
            _tmpTempDeci = _stmt.getLong(_columnIndexOfTempDeci).toInt()
          }
          val _tmpPlugged: Int
          _tmpPlugged = _stmt.getLong(_columnIndexOfPlugged).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpScreenOn: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfScreenOn).toInt()
          _tmpScreenOn = _tmp != 0
          val _tmpCounter: Long?
          if (_stmt.isNull(_columnIndexOfCounter)) {
            _tmpCounter = null
          } else {
            _tmpCounter = _stmt.getLong(_columnIndexOfCounter)
          }
          val _tmpUptime: Long
          _tmpUptime = _stmt.getLong(_columnIndexOfUptime)
          val _tmpElapsed: Long
          _tmpElapsed = _stmt.getLong(_columnIndexOfElapsed)
          val _tmpSig: Int?
          if (_stmt.isNull(_columnIndexOfSig)) {
            _tmpSig = null
          } else {
            _tmpSig = _stmt.getLong(_columnIndexOfSig).toInt()
          }
          _item = Sample(_tmpTimestamp,_tmpPct,_tmpMa,_tmpMv,_tmpTempDeci,_tmpPlugged,_tmpStatus,_tmpScreenOn,_tmpCounter,_tmpUptime,_tmpElapsed,_tmpSig)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to n samples, newest first. A caller that wants time order has to reverse the list.
   */
  public override suspend fun lastN(n: Int): List<Sample> {
    // Unlike range and since, this query sorts descending, so the list's first element matches
    // what last returns.
    val _sql: String = "SELECT * FROM samples ORDER BY t DESC LIMIT ?"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // n goes to LIMIT. A value of 0 gives an empty list, and in SQLite a negative limit means
        // no limit, so -1 returns every sample.
        _stmt.bindLong(_argIndex, n.toLong())
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "t")
        val _columnIndexOfPct: Int = getColumnIndexOrThrow(_stmt, "pct")
        val _columnIndexOfMa: Int = getColumnIndexOrThrow(_stmt, "ma")
        val _columnIndexOfMv: Int = getColumnIndexOrThrow(_stmt, "mv")
        val _columnIndexOfTempDeci: Int = getColumnIndexOrThrow(_stmt, "tempDeci")
        val _columnIndexOfPlugged: Int = getColumnIndexOrThrow(_stmt, "plugged")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfScreenOn: Int = getColumnIndexOrThrow(_stmt, "screenOn")
        val _columnIndexOfCounter: Int = getColumnIndexOrThrow(_stmt, "counter")
        val _columnIndexOfUptime: Int = getColumnIndexOrThrow(_stmt, "uptime")
        val _columnIndexOfElapsed: Int = getColumnIndexOrThrow(_stmt, "elapsed")
        val _columnIndexOfSig: Int = getColumnIndexOrThrow(_stmt, "sig")
        val _result: MutableList<Sample> = mutableListOf()
        // The row loop is the same mapping as in last, range and querySamplesSince. A change to
        // the samples columns has to be repeated in all four readers.
        while (_stmt.step()) {
          val _item: Sample
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPct: Int
          _tmpPct = _stmt.getLong(_columnIndexOfPct).toInt()
          val _tmpMa: Int?
          if (_stmt.isNull(_columnIndexOfMa)) {
            _tmpMa = null
          } else {
            _tmpMa = _stmt.getLong(_columnIndexOfMa).toInt()
          }
          val _tmpMv: Int?
          if (_stmt.isNull(_columnIndexOfMv)) {
            _tmpMv = null
          } else {
            _tmpMv = _stmt.getLong(_columnIndexOfMv).toInt()
          }
          val _tmpTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfTempDeci)) {
            _tmpTempDeci = null
          } else {
            _tmpTempDeci = _stmt.getLong(_columnIndexOfTempDeci).toInt()
          }
          val _tmpPlugged: Int
          _tmpPlugged = _stmt.getLong(_columnIndexOfPlugged).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpScreenOn: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfScreenOn).toInt()
          _tmpScreenOn = _tmp != 0
          val _tmpCounter: Long?
          if (_stmt.isNull(_columnIndexOfCounter)) {
            _tmpCounter = null
          } else {
            _tmpCounter = _stmt.getLong(_columnIndexOfCounter)
          }
          val _tmpUptime: Long
          _tmpUptime = _stmt.getLong(_columnIndexOfUptime)
          val _tmpElapsed: Long
          _tmpElapsed = _stmt.getLong(_columnIndexOfElapsed)
          val _tmpSig: Int?
          if (_stmt.isNull(_columnIndexOfSig)) {
            _tmpSig = null
          } else {
            _tmpSig = _stmt.getLong(_columnIndexOfSig).toInt()
          }
          _item = Sample(_tmpTimestamp,_tmpPct,_tmpMa,_tmpMv,_tmpTempDeci,_tmpPlugged,_tmpStatus,_tmpScreenOn,_tmpCounter,_tmpUptime,_tmpElapsed,_tmpSig)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every row in samples, whatever its t.
   */
  public override suspend fun count(): Int {
    // COUNT(*) counts rows, not non-null values, so samples with NULL in optional columns are
    // still counted.
    val _sql: String = "SELECT COUNT(*) FROM samples"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always returns exactly one row, holding 0 for an empty table, so this branch
        // produces the result. The value is narrowed with toInt like the other integer columns.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs querySamplesSince on the connection that performSuspending provides. Unlike lastN, the
   * result is in ascending order.
   */
  public override suspend fun since(from: Long): List<Sample> = performSuspending(__db, true, false) f@{ _connection ->
    querySamplesSince(from, _connection)
  }

  /**
   * Returns at most limit sessions, with the newest start first. LIMIT follows the same rules as
   * in lastN: 0 gives nothing and a negative value gives everything.
   */
  public override suspend fun sessions(limit: Int): List<Session> {
    // Sessions are sorted by start, not end, so a long session that began earlier comes after a
    // shorter one that began later.
    val _sql: String = "SELECT * FROM sessions ORDER BY start DESC LIMIT ?"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfStartPct: Int = getColumnIndexOrThrow(_stmt, "startPct")
        val _columnIndexOfEndPct: Int = getColumnIndexOrThrow(_stmt, "endPct")
        val _columnIndexOfStartCounter: Int = getColumnIndexOrThrow(_stmt, "startCounter")
        val _columnIndexOfEndCounter: Int = getColumnIndexOrThrow(_stmt, "endCounter")
        val _columnIndexOfMaxTempDeci: Int = getColumnIndexOrThrow(_stmt, "maxTempDeci")
        val _columnIndexOfMaxMw: Int = getColumnIndexOrThrow(_stmt, "maxMw")
        val _columnIndexOfPlugged: Int = getColumnIndexOrThrow(_stmt, "plugged")
        val _columnIndexOfHotMin: Int = getColumnIndexOrThrow(_stmt, "hotMin")
        val _columnIndexOfMinutes: Int = getColumnIndexOrThrow(_stmt, "minutes")
        val _columnIndexOfAvgMw: Int = getColumnIndexOrThrow(_stmt, "avgMw")
        val _columnIndexOfChargerKey: Int = getColumnIndexOrThrow(_stmt, "chargerKey")
        val _columnIndexOfFullMin: Int = getColumnIndexOrThrow(_stmt, "fullMin")
        val _result: MutableList<Session> = mutableListOf()
        while (_stmt.step()) {
          val _item: Session
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpStartPct: Int
          _tmpStartPct = _stmt.getLong(_columnIndexOfStartPct).toInt()
          val _tmpEndPct: Int
          _tmpEndPct = _stmt.getLong(_columnIndexOfEndPct).toInt()
          val _tmpStartCounter: Long?
          if (_stmt.isNull(_columnIndexOfStartCounter)) {
            _tmpStartCounter = null
          } else {
            _tmpStartCounter = _stmt.getLong(_columnIndexOfStartCounter)
          }
          val _tmpEndCounter: Long?
          if (_stmt.isNull(_columnIndexOfEndCounter)) {
            _tmpEndCounter = null
          } else {
            _tmpEndCounter = _stmt.getLong(_columnIndexOfEndCounter)
          }
          val _tmpMaxTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfMaxTempDeci)) {
            _tmpMaxTempDeci = null
          } else {
            _tmpMaxTempDeci = _stmt.getLong(_columnIndexOfMaxTempDeci).toInt()
          }
          val _tmpMaxMw: Int?
          if (_stmt.isNull(_columnIndexOfMaxMw)) {
            _tmpMaxMw = null
          } else {
            _tmpMaxMw = _stmt.getLong(_columnIndexOfMaxMw).toInt()
          }
          val _tmpPlugged: Int
          _tmpPlugged = _stmt.getLong(_columnIndexOfPlugged).toInt()
          val _tmpHotMin: Int
          _tmpHotMin = _stmt.getLong(_columnIndexOfHotMin).toInt()
          val _tmpMinutes: Int
          _tmpMinutes = _stmt.getLong(_columnIndexOfMinutes).toInt()
          val _tmpAvgMw: Int?
          if (_stmt.isNull(_columnIndexOfAvgMw)) {
            _tmpAvgMw = null
          } else {
            _tmpAvgMw = _stmt.getLong(_columnIndexOfAvgMw).toInt()
          }
          val _tmpChargerKey: String?
          if (_stmt.isNull(_columnIndexOfChargerKey)) {
            _tmpChargerKey = null
          } else {
            // chargerKey is read as text only when it is not NULL. This keeps a missing key as
            // null rather than turning it into some text value.
            _tmpChargerKey = _stmt.getText(_columnIndexOfChargerKey)
          }
          val _tmpFullMin: Int
          _tmpFullMin = _stmt.getLong(_columnIndexOfFullMin).toInt()
          _item = Session(_tmpStart,_tmpEnd,_tmpStartPct,_tmpEndPct,_tmpStartCounter,_tmpEndCounter,_tmpMaxTempDeci,_tmpMaxMw,_tmpPlugged,_tmpHotMin,_tmpMinutes,_tmpAvgMw,_tmpChargerKey,_tmpFullMin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs querySessionsSince. The list is newest first, the opposite of since for samples.
   */
  public override suspend fun sessionsSince(from: Long): List<Session> = performSuspending(__db, true, false) f@{ _connection ->
    querySessionsSince(from, _connection)
  }

  /**
   * Returns the largest end among all runs, or null if there are none.
   */
  public override suspend fun lastRunEnd(): Long? {
    // MAX over an empty table still returns one row whose value is NULL. So the isNull check, not
    // the result of step, is what produces null for an empty runs table.
    val _sql: String = "SELECT MAX(`end`) FROM runs"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one run by its exact start value through queryRunByStart, and returns null when no
   * row matches.
   */
  public override suspend fun run(start: Long): Run? = performSuspending(__db, true, false) f@{ _connection ->
    queryRunByStart(start, _connection)
  }

  /**
   * Same shape as sessions: newest start first, at most limit rows, with the same LIMIT rules.
   */
  public override suspend fun runs(limit: Int): List<Run> {
    val _sql: String = "SELECT * FROM runs ORDER BY start DESC LIMIT ?"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // limit is widened to Long because integer parameters bind through bindLong.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfStartPct: Int = getColumnIndexOrThrow(_stmt, "startPct")
        val _columnIndexOfEndPct: Int = getColumnIndexOrThrow(_stmt, "endPct")
        val _columnIndexOfScreenOnMin: Int = getColumnIndexOrThrow(_stmt, "screenOnMin")
        val _columnIndexOfScreenOffMin: Int = getColumnIndexOrThrow(_stmt, "screenOffMin")
        val _columnIndexOfDrainOn: Int = getColumnIndexOrThrow(_stmt, "drainOn")
        val _columnIndexOfDrainOff: Int = getColumnIndexOrThrow(_stmt, "drainOff")
        val _columnIndexOfDeepSleep: Int = getColumnIndexOrThrow(_stmt, "deepSleep")
        val _columnIndexOfUsedMah: Int = getColumnIndexOrThrow(_stmt, "usedMah")
        val _columnIndexOfMaxTempDeci: Int = getColumnIndexOrThrow(_stmt, "maxTempDeci")
        val _columnIndexOfWeakSignalMin: Int = getColumnIndexOrThrow(_stmt, "weakSignalMin")
        val _columnIndexOfSignalMin: Int = getColumnIndexOrThrow(_stmt, "signalMin")
        val _columnIndexOfEndKnown: Int = getColumnIndexOrThrow(_stmt, "endKnown")
        val _columnIndexOfCatchUp: Int = getColumnIndexOrThrow(_stmt, "catchUp")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<Run> = mutableListOf()
        while (_stmt.step()) {
          val _item: Run
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpStartPct: Int
          _tmpStartPct = _stmt.getLong(_columnIndexOfStartPct).toInt()
          val _tmpEndPct: Int
          _tmpEndPct = _stmt.getLong(_columnIndexOfEndPct).toInt()
          val _tmpScreenOnMin: Int
          _tmpScreenOnMin = _stmt.getLong(_columnIndexOfScreenOnMin).toInt()
          val _tmpScreenOffMin: Int
          _tmpScreenOffMin = _stmt.getLong(_columnIndexOfScreenOffMin).toInt()
          val _tmpDrainOn: Double?
          if (_stmt.isNull(_columnIndexOfDrainOn)) {
            _tmpDrainOn = null
          } else {
            // drainOn is read with getDouble, matching the bindDouble in the run adapter, so
            // fractional values survive the round trip.
            _tmpDrainOn = _stmt.getDouble(_columnIndexOfDrainOn)
          }
          val _tmpDrainOff: Double?
          if (_stmt.isNull(_columnIndexOfDrainOff)) {
            _tmpDrainOff = null
          } else {
            _tmpDrainOff = _stmt.getDouble(_columnIndexOfDrainOff)
          }
          val _tmpDeepSleep: Int?
          if (_stmt.isNull(_columnIndexOfDeepSleep)) {
            _tmpDeepSleep = null
          } else {
            _tmpDeepSleep = _stmt.getLong(_columnIndexOfDeepSleep).toInt()
          }
          val _tmpUsedMah: Int?
          if (_stmt.isNull(_columnIndexOfUsedMah)) {
            _tmpUsedMah = null
          } else {
            _tmpUsedMah = _stmt.getLong(_columnIndexOfUsedMah).toInt()
          }
          val _tmpMaxTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfMaxTempDeci)) {
            _tmpMaxTempDeci = null
          } else {
            _tmpMaxTempDeci = _stmt.getLong(_columnIndexOfMaxTempDeci).toInt()
          }
          val _tmpWeakSignalMin: Int
          _tmpWeakSignalMin = _stmt.getLong(_columnIndexOfWeakSignalMin).toInt()
          val _tmpSignalMin: Int
          _tmpSignalMin = _stmt.getLong(_columnIndexOfSignalMin).toInt()
          val _tmpEndKnown: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEndKnown).toInt()
          // endKnown uses the same nonzero-means-true rule as every other flag in this DAO.
          _tmpEndKnown = _tmp != 0
          val _tmpCatchUp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCatchUp).toInt()
          // catchUp is read into a separate temporary, so the two flag reads stay independent.
          _tmpCatchUp = _tmp_1 != 0
          val _tmpExtra: String
          // extra is read with getText and no null check, relying on the adapter always writing
          // text.
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _item =
              Run(_tmpStart,_tmpEnd,_tmpStartPct,_tmpEndPct,_tmpScreenOnMin,_tmpScreenOffMin,_tmpDrainOn,_tmpDrainOff,_tmpDeepSleep,_tmpUsedMah,_tmpMaxTempDeci,_tmpWeakSignalMin,_tmpSignalMin,_tmpEndKnown,_tmpCatchUp,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows in runs. As with count, COUNT(*) returns one row even for an empty table, giving
   * 0.
   */
  public override suspend fun runCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM runs"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs queryRunsSince, which returns runs whose start is at or after from, newest first.
   */
  public override suspend fun runsSince(from: Long): List<Run> = performSuspending(__db, true, false) f@{ _connection ->
    queryRunsSince(from, _connection)
  }

  /**
   * Returns at most limit heat events, with the newest start first.
   */
  public override suspend fun heat(limit: Int): List<HeatEvent> {
    // The table is named heat. Sorting is by start, so peakAt has no effect on the order.
    val _sql: String = "SELECT * FROM heat ORDER BY start DESC LIMIT ?"
    return performSuspending(__db, true, false) f@{ _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfPeakDeci: Int = getColumnIndexOrThrow(_stmt, "peakDeci")
        val _columnIndexOfPeakAt: Int = getColumnIndexOrThrow(_stmt, "peakAt")
        val _columnIndexOfCharging: Int = getColumnIndexOrThrow(_stmt, "charging")
        val _columnIndexOfScreenOnShare: Int = getColumnIndexOrThrow(_stmt, "screenOnShare")
        val _columnIndexOfPkg: Int = getColumnIndexOrThrow(_stmt, "pkg")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _result: MutableList<HeatEvent> = mutableListOf()
        while (_stmt.step()) {
          val _item: HeatEvent
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpPeakDeci: Int
          _tmpPeakDeci = _stmt.getLong(_columnIndexOfPeakDeci).toInt()
          val _tmpPeakAt: Long
          _tmpPeakAt = _stmt.getLong(_columnIndexOfPeakAt)
          val _tmpCharging: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCharging).toInt()
          _tmpCharging = _tmp != 0
          val _tmpScreenOnShare: Double
          // screenOnShare is a required double, read with getDouble and no null check.
          _tmpScreenOnShare = _stmt.getDouble(_columnIndexOfScreenOnShare)
          val _tmpPkg: String?
          if (_stmt.isNull(_columnIndexOfPkg)) {
            _tmpPkg = null
          } else {
            // pkg and label turn NULL back into null and otherwise read text, mirroring the heat
            // adapter's bind.
            _tmpPkg = _stmt.getText(_columnIndexOfPkg)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          _item =
              HeatEvent(_tmpStart,_tmpEnd,_tmpPeakDeci,_tmpPeakAt,_tmpCharging,_tmpScreenOnShare,_tmpPkg,_tmpLabel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes samples whose t is strictly less than olderThan, inside a write transaction. A sample
   * at exactly olderThan is kept.
   */
  public override suspend fun prune(olderThan: Long): Unit = performSuspending(__db, false, true) f@{ _connection ->
    deleteSamplesBefore(olderThan, _connection)
  }

  /**
   * Deletes sessions by start, not end. A session that began before olderThan is removed even if
   * it ended later.
   */
  public override suspend fun pruneSessions(olderThan: Long): Unit = performSuspending(__db, false, true) f@{ _connection ->
    deleteSessionsBefore(olderThan, _connection)
  }

  /**
   * Deletes heat events by start, with the same strict less-than bound and the same transaction as
   * the other prunes.
   */
  public override suspend fun pruneHeat(olderThan: Long): Unit = performSuspending(__db, false, true) f@{ _connection ->
    deleteHeatBefore(olderThan, _connection)
  }

  /**
   * Static helpers that take an explicit SQLiteConnection, so the same statements run on whatever
   * connection the caller holds. If that connection is inside a transaction, they run within it.
   */
  public companion object {
    /**
     * Lists the type converter classes this DAO needs. The list is empty because every column maps
     * straight to an SQLite integer, real or text value.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    /**
     * Inserts one sample through the dao's adapter on the given connection. It neither opens nor
     * commits a transaction itself, so that is left to the caller.
     */
    @JvmStatic
    public fun executeInsertSample(dao: SampleDao_Impl, sample: Sample, _connection: SQLiteConnection) {
      dao.__insertAdapterOfSample.insert(_connection, sample)
    }

    /**
     * Inserts one session on the given connection with replace-on-conflict behaviour.
     */
    @JvmStatic
    public fun executeInsertSession(dao: SampleDao_Impl, session: Session, _connection: SQLiteConnection) {
      dao.__insertAdapterOfSession.insert(_connection, session)
    }

    /**
     * Inserts one run on the given connection. A colliding row is replaced as a whole, not merged
     * field by field.
     */
    @JvmStatic
    public fun executeInsertRun(dao: SampleDao_Impl, run: Run, _connection: SQLiteConnection) {
      dao.__insertAdapterOfRun.insert(_connection, run)
    }

    /**
     * Inserts one heat event on the given connection.
     */
    @JvmStatic
    public fun executeInsertHeat(dao: SampleDao_Impl, event: HeatEvent, _connection: SQLiteConnection) {
      dao.__insertAdapterOfHeatEvent.insert(_connection, event)
    }

    /**
     * Inserts or replaces one charger name on the given connection.
     */
    @JvmStatic
    public fun executeNameCharger(dao: SampleDao_Impl, name: ChargerName, _connection: SQLiteConnection) {
      dao.__insertAdapterOfChargerName.insert(_connection, name)
    }

    /**
     * Returns samples with t at or after from, in ascending order. With from set to 0, every
     * sample with a nonnegative t is returned.
     */
    @JvmStatic
    public fun querySamplesSince(from: Long, _connection: SQLiteConnection): List<Sample> {
      // There is no upper bound, so every sample at or after from is loaded into memory in one
      // list.
      val _sql: String = "SELECT * FROM samples WHERE t >= ? ORDER BY t"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      return try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "t")
        val _columnIndexOfPct: Int = getColumnIndexOrThrow(_stmt, "pct")
        val _columnIndexOfMa: Int = getColumnIndexOrThrow(_stmt, "ma")
        val _columnIndexOfMv: Int = getColumnIndexOrThrow(_stmt, "mv")
        val _columnIndexOfTempDeci: Int = getColumnIndexOrThrow(_stmt, "tempDeci")
        val _columnIndexOfPlugged: Int = getColumnIndexOrThrow(_stmt, "plugged")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfScreenOn: Int = getColumnIndexOrThrow(_stmt, "screenOn")
        val _columnIndexOfCounter: Int = getColumnIndexOrThrow(_stmt, "counter")
        val _columnIndexOfUptime: Int = getColumnIndexOrThrow(_stmt, "uptime")
        val _columnIndexOfElapsed: Int = getColumnIndexOrThrow(_stmt, "elapsed")
        val _columnIndexOfSig: Int = getColumnIndexOrThrow(_stmt, "sig")
        val _result: MutableList<Sample> = mutableListOf()
        while (_stmt.step()) {
          val _item: Sample
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPct: Int
          _tmpPct = _stmt.getLong(_columnIndexOfPct).toInt()
          val _tmpMa: Int?
          if (_stmt.isNull(_columnIndexOfMa)) {
            _tmpMa = null
          } else {
            _tmpMa = _stmt.getLong(_columnIndexOfMa).toInt()
          }
          val _tmpMv: Int?
          if (_stmt.isNull(_columnIndexOfMv)) {
            _tmpMv = null
          } else {
            _tmpMv = _stmt.getLong(_columnIndexOfMv).toInt()
          }
          val _tmpTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfTempDeci)) {
            _tmpTempDeci = null
          } else {
            _tmpTempDeci = _stmt.getLong(_columnIndexOfTempDeci).toInt()
          }
          val _tmpPlugged: Int
          _tmpPlugged = _stmt.getLong(_columnIndexOfPlugged).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpScreenOn: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfScreenOn).toInt()
          _tmpScreenOn = _tmp != 0
          val _tmpCounter: Long?
          if (_stmt.isNull(_columnIndexOfCounter)) {
            _tmpCounter = null
          } else {
            _tmpCounter = _stmt.getLong(_columnIndexOfCounter)
          }
          val _tmpUptime: Long
          _tmpUptime = _stmt.getLong(_columnIndexOfUptime)
          val _tmpElapsed: Long
          _tmpElapsed = _stmt.getLong(_columnIndexOfElapsed)
          val _tmpSig: Int?
          if (_stmt.isNull(_columnIndexOfSig)) {
            _tmpSig = null
          } else {
            _tmpSig = _stmt.getLong(_columnIndexOfSig).toInt()
          }
          _item = Sample(_tmpTimestamp,_tmpPct,_tmpMa,_tmpMv,_tmpTempDeci,_tmpPlugged,_tmpStatus,_tmpScreenOn,_tmpCounter,_tmpUptime,_tmpElapsed,_tmpSig)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns sessions with start at or after from, newest first. This descending order differs
     * from querySamplesSince.
     */
    @JvmStatic
    public fun querySessionsSince(from: Long, _connection: SQLiteConnection): List<Session> {
      // The lower bound is inclusive, so a session starting exactly at from is included.
      val _sql: String = "SELECT * FROM sessions WHERE start >= ? ORDER BY start DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      return try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfStartPct: Int = getColumnIndexOrThrow(_stmt, "startPct")
        val _columnIndexOfEndPct: Int = getColumnIndexOrThrow(_stmt, "endPct")
        val _columnIndexOfStartCounter: Int = getColumnIndexOrThrow(_stmt, "startCounter")
        val _columnIndexOfEndCounter: Int = getColumnIndexOrThrow(_stmt, "endCounter")
        val _columnIndexOfMaxTempDeci: Int = getColumnIndexOrThrow(_stmt, "maxTempDeci")
        val _columnIndexOfMaxMw: Int = getColumnIndexOrThrow(_stmt, "maxMw")
        val _columnIndexOfPlugged: Int = getColumnIndexOrThrow(_stmt, "plugged")
        val _columnIndexOfHotMin: Int = getColumnIndexOrThrow(_stmt, "hotMin")
        val _columnIndexOfMinutes: Int = getColumnIndexOrThrow(_stmt, "minutes")
        val _columnIndexOfAvgMw: Int = getColumnIndexOrThrow(_stmt, "avgMw")
        val _columnIndexOfChargerKey: Int = getColumnIndexOrThrow(_stmt, "chargerKey")
        val _columnIndexOfFullMin: Int = getColumnIndexOrThrow(_stmt, "fullMin")
        val _result: MutableList<Session> = mutableListOf()
        while (_stmt.step()) {
          val _item: Session
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpStartPct: Int
          _tmpStartPct = _stmt.getLong(_columnIndexOfStartPct).toInt()
          val _tmpEndPct: Int
          _tmpEndPct = _stmt.getLong(_columnIndexOfEndPct).toInt()
          val _tmpStartCounter: Long?
          if (_stmt.isNull(_columnIndexOfStartCounter)) {
            _tmpStartCounter = null
          } else {
            _tmpStartCounter = _stmt.getLong(_columnIndexOfStartCounter)
          }
          val _tmpEndCounter: Long?
          if (_stmt.isNull(_columnIndexOfEndCounter)) {
            _tmpEndCounter = null
          } else {
            _tmpEndCounter = _stmt.getLong(_columnIndexOfEndCounter)
          }
          val _tmpMaxTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfMaxTempDeci)) {
            _tmpMaxTempDeci = null
          } else {
            _tmpMaxTempDeci = _stmt.getLong(_columnIndexOfMaxTempDeci).toInt()
          }
          val _tmpMaxMw: Int?
          if (_stmt.isNull(_columnIndexOfMaxMw)) {
            _tmpMaxMw = null
          } else {
            _tmpMaxMw = _stmt.getLong(_columnIndexOfMaxMw).toInt()
          }
          val _tmpPlugged: Int
          _tmpPlugged = _stmt.getLong(_columnIndexOfPlugged).toInt()
          val _tmpHotMin: Int
          _tmpHotMin = _stmt.getLong(_columnIndexOfHotMin).toInt()
          val _tmpMinutes: Int
          _tmpMinutes = _stmt.getLong(_columnIndexOfMinutes).toInt()
          val _tmpAvgMw: Int?
          if (_stmt.isNull(_columnIndexOfAvgMw)) {
            _tmpAvgMw = null
          } else {
            _tmpAvgMw = _stmt.getLong(_columnIndexOfAvgMw).toInt()
          }
          val _tmpChargerKey: String?
          if (_stmt.isNull(_columnIndexOfChargerKey)) {
            _tmpChargerKey = null
          } else {
            _tmpChargerKey = _stmt.getText(_columnIndexOfChargerKey)
          }
          val _tmpFullMin: Int
          _tmpFullMin = _stmt.getLong(_columnIndexOfFullMin).toInt()
          _item = Session(_tmpStart,_tmpEnd,_tmpStartPct,_tmpEndPct,_tmpStartCounter,_tmpEndCounter,_tmpMaxTempDeci,_tmpMaxMw,_tmpPlugged,_tmpHotMin,_tmpMinutes,_tmpAvgMw,_tmpChargerKey,_tmpFullMin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns the run whose start equals the argument, or null.
     */
    @JvmStatic
    public fun queryRunByStart(start: Long, _connection: SQLiteConnection): Run? {
      // Only the first row is read. If several runs shared a start value, the others would be
      // ignored, and this SQL does not fix which one comes first.
      val _sql: String = "SELECT * FROM runs WHERE start = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      return try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, start)
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfStartPct: Int = getColumnIndexOrThrow(_stmt, "startPct")
        val _columnIndexOfEndPct: Int = getColumnIndexOrThrow(_stmt, "endPct")
        val _columnIndexOfScreenOnMin: Int = getColumnIndexOrThrow(_stmt, "screenOnMin")
        val _columnIndexOfScreenOffMin: Int = getColumnIndexOrThrow(_stmt, "screenOffMin")
        val _columnIndexOfDrainOn: Int = getColumnIndexOrThrow(_stmt, "drainOn")
        val _columnIndexOfDrainOff: Int = getColumnIndexOrThrow(_stmt, "drainOff")
        val _columnIndexOfDeepSleep: Int = getColumnIndexOrThrow(_stmt, "deepSleep")
        val _columnIndexOfUsedMah: Int = getColumnIndexOrThrow(_stmt, "usedMah")
        val _columnIndexOfMaxTempDeci: Int = getColumnIndexOrThrow(_stmt, "maxTempDeci")
        val _columnIndexOfWeakSignalMin: Int = getColumnIndexOrThrow(_stmt, "weakSignalMin")
        val _columnIndexOfSignalMin: Int = getColumnIndexOrThrow(_stmt, "signalMin")
        val _columnIndexOfEndKnown: Int = getColumnIndexOrThrow(_stmt, "endKnown")
        val _columnIndexOfCatchUp: Int = getColumnIndexOrThrow(_stmt, "catchUp")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        // A nullable result distinguishes a missing run from a found one without throwing.
        val _result: Run?
        if (_stmt.step()) {
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpStartPct: Int
          _tmpStartPct = _stmt.getLong(_columnIndexOfStartPct).toInt()
          val _tmpEndPct: Int
          _tmpEndPct = _stmt.getLong(_columnIndexOfEndPct).toInt()
          val _tmpScreenOnMin: Int
          _tmpScreenOnMin = _stmt.getLong(_columnIndexOfScreenOnMin).toInt()
          val _tmpScreenOffMin: Int
          _tmpScreenOffMin = _stmt.getLong(_columnIndexOfScreenOffMin).toInt()
          val _tmpDrainOn: Double?
          if (_stmt.isNull(_columnIndexOfDrainOn)) {
            _tmpDrainOn = null
          } else {
            _tmpDrainOn = _stmt.getDouble(_columnIndexOfDrainOn)
          }
          val _tmpDrainOff: Double?
          if (_stmt.isNull(_columnIndexOfDrainOff)) {
            _tmpDrainOff = null
          } else {
            _tmpDrainOff = _stmt.getDouble(_columnIndexOfDrainOff)
          }
          val _tmpDeepSleep: Int?
          if (_stmt.isNull(_columnIndexOfDeepSleep)) {
            _tmpDeepSleep = null
          } else {
            _tmpDeepSleep = _stmt.getLong(_columnIndexOfDeepSleep).toInt()
          }
          val _tmpUsedMah: Int?
          if (_stmt.isNull(_columnIndexOfUsedMah)) {
            _tmpUsedMah = null
          } else {
            _tmpUsedMah = _stmt.getLong(_columnIndexOfUsedMah).toInt()
          }
          val _tmpMaxTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfMaxTempDeci)) {
            _tmpMaxTempDeci = null
          } else {
            _tmpMaxTempDeci = _stmt.getLong(_columnIndexOfMaxTempDeci).toInt()
          }
          val _tmpWeakSignalMin: Int
          _tmpWeakSignalMin = _stmt.getLong(_columnIndexOfWeakSignalMin).toInt()
          val _tmpSignalMin: Int
          _tmpSignalMin = _stmt.getLong(_columnIndexOfSignalMin).toInt()
          val _tmpEndKnown: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEndKnown).toInt()
          _tmpEndKnown = _tmp != 0
          val _tmpCatchUp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCatchUp).toInt()
          _tmpCatchUp = _tmp_1 != 0
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          // The Run is built from the first row alone, and the statement is then closed without
          // stepping further.
          _result = Run(_tmpStart,_tmpEnd,_tmpStartPct,_tmpEndPct,_tmpScreenOnMin,_tmpScreenOffMin,_tmpDrainOn,_tmpDrainOff,_tmpDeepSleep,_tmpUsedMah,_tmpMaxTempDeci,_tmpWeakSignalMin,_tmpSignalMin,_tmpEndKnown,_tmpCatchUp,_tmpExtra)
        } else {
          // When no row has a matching start, the result stays null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Returns runs with start at or after from, newest first, in the same order as runs.
     */
    @JvmStatic
    public fun queryRunsSince(from: Long, _connection: SQLiteConnection): List<Run> {
      // The inclusive lower bound matches querySessionsSince, so a run starting exactly at from is
      // returned.
      val _sql: String = "SELECT * FROM runs WHERE start >= ? ORDER BY start DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      return try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "end")
        val _columnIndexOfStartPct: Int = getColumnIndexOrThrow(_stmt, "startPct")
        val _columnIndexOfEndPct: Int = getColumnIndexOrThrow(_stmt, "endPct")
        val _columnIndexOfScreenOnMin: Int = getColumnIndexOrThrow(_stmt, "screenOnMin")
        val _columnIndexOfScreenOffMin: Int = getColumnIndexOrThrow(_stmt, "screenOffMin")
        val _columnIndexOfDrainOn: Int = getColumnIndexOrThrow(_stmt, "drainOn")
        val _columnIndexOfDrainOff: Int = getColumnIndexOrThrow(_stmt, "drainOff")
        val _columnIndexOfDeepSleep: Int = getColumnIndexOrThrow(_stmt, "deepSleep")
        val _columnIndexOfUsedMah: Int = getColumnIndexOrThrow(_stmt, "usedMah")
        val _columnIndexOfMaxTempDeci: Int = getColumnIndexOrThrow(_stmt, "maxTempDeci")
        val _columnIndexOfWeakSignalMin: Int = getColumnIndexOrThrow(_stmt, "weakSignalMin")
        val _columnIndexOfSignalMin: Int = getColumnIndexOrThrow(_stmt, "signalMin")
        val _columnIndexOfEndKnown: Int = getColumnIndexOrThrow(_stmt, "endKnown")
        val _columnIndexOfCatchUp: Int = getColumnIndexOrThrow(_stmt, "catchUp")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<Run> = mutableListOf()
        while (_stmt.step()) {
          val _item: Run
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpEnd: Long
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd)
          val _tmpStartPct: Int
          _tmpStartPct = _stmt.getLong(_columnIndexOfStartPct).toInt()
          val _tmpEndPct: Int
          _tmpEndPct = _stmt.getLong(_columnIndexOfEndPct).toInt()
          val _tmpScreenOnMin: Int
          _tmpScreenOnMin = _stmt.getLong(_columnIndexOfScreenOnMin).toInt()
          val _tmpScreenOffMin: Int
          _tmpScreenOffMin = _stmt.getLong(_columnIndexOfScreenOffMin).toInt()
          val _tmpDrainOn: Double?
          if (_stmt.isNull(_columnIndexOfDrainOn)) {
            _tmpDrainOn = null
          } else {
            _tmpDrainOn = _stmt.getDouble(_columnIndexOfDrainOn)
          }
          val _tmpDrainOff: Double?
          if (_stmt.isNull(_columnIndexOfDrainOff)) {
            _tmpDrainOff = null
          } else {
            _tmpDrainOff = _stmt.getDouble(_columnIndexOfDrainOff)
          }
          val _tmpDeepSleep: Int?
          if (_stmt.isNull(_columnIndexOfDeepSleep)) {
            _tmpDeepSleep = null
          } else {
            _tmpDeepSleep = _stmt.getLong(_columnIndexOfDeepSleep).toInt()
          }
          val _tmpUsedMah: Int?
          if (_stmt.isNull(_columnIndexOfUsedMah)) {
            _tmpUsedMah = null
          } else {
            _tmpUsedMah = _stmt.getLong(_columnIndexOfUsedMah).toInt()
          }
          val _tmpMaxTempDeci: Int?
          if (_stmt.isNull(_columnIndexOfMaxTempDeci)) {
            _tmpMaxTempDeci = null
          } else {
            _tmpMaxTempDeci = _stmt.getLong(_columnIndexOfMaxTempDeci).toInt()
          }
          val _tmpWeakSignalMin: Int
          _tmpWeakSignalMin = _stmt.getLong(_columnIndexOfWeakSignalMin).toInt()
          val _tmpSignalMin: Int
          _tmpSignalMin = _stmt.getLong(_columnIndexOfSignalMin).toInt()
          val _tmpEndKnown: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEndKnown).toInt()
          _tmpEndKnown = _tmp != 0
          val _tmpCatchUp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCatchUp).toInt()
          _tmpCatchUp = _tmp_1 != 0
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _item =
              Run(_tmpStart,_tmpEnd,_tmpStartPct,_tmpEndPct,_tmpScreenOnMin,_tmpScreenOffMin,_tmpDrainOn,_tmpDrainOff,_tmpDeepSleep,_tmpUsedMah,_tmpMaxTempDeci,_tmpWeakSignalMin,_tmpSignalMin,_tmpEndKnown,_tmpCatchUp,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Deletes every sample with t below olderThan on the given connection. For olderThan 1000, a
     * row at 999 is removed and a row at 1000 stays.
     */
    @JvmStatic
    public fun deleteSamplesBefore(olderThan: Long, _connection: SQLiteConnection): Any {
      // The bound is strict, matching the half-open ranges the readers use.
      val _sql: String = "DELETE FROM samples WHERE t < ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, olderThan)
        // A DELETE produces no rows, so a single step executes it. The returned boolean is not
        // needed.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even if the delete fails. The exception still
        // reaches performSuspending, which then rolls the transaction back.
        _stmt.close()
      }
      // Unit, the result the DAO call gives back.
      return Unit
    }

    /**
     * Same delete pattern for sessions, keyed on start.
     */
    @JvmStatic
    public fun deleteSessionsBefore(olderThan: Long, _connection: SQLiteConnection): Any {
      // For olderThan 1000, a session with start 999 is removed and one with start 1000 stays,
      // whatever its end.
      val _sql: String = "DELETE FROM sessions WHERE start < ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, olderThan)
        _stmt.step()
      } finally {
        _stmt.close()
      }
      // Unit, the result the DAO call gives back.
      return Unit
    }

    /**
     * Same delete pattern for heat events, keyed on start. An event that started before olderThan
     * is removed even if it ended later.
     */
    @JvmStatic
    public fun deleteHeatBefore(olderThan: Long, _connection: SQLiteConnection): Any {
      // The strict bound keeps an event whose start equals olderThan exactly.
      val _sql: String = "DELETE FROM heat WHERE start < ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, olderThan)
        _stmt.step()
      } finally {
        _stmt.close()
      }
      // Unit, the result the DAO call gives back.
      return Unit
    }
  }
}
