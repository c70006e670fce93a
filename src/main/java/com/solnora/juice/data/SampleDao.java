package com.solnora.juice.data;

import O4.c_2;

/**
 * Every method takes a c_2 as its last argument and returns Object, so callers must cast each
 * result to its real type.
 */
public interface SampleDao {
    Object insert(Sample sample, c_2 continuationType);

    Object prune(long j, c_2 continuationType);

    Object last(c_2 continuationType);

    Object count(c_2 continuationType);

    /**
     * Two long bounds. Which one is the start is fixed by the implementation, not by this
     * signature.
     */
    Object range(long j, long j7, c_2 continuationType);

    Object since(long j, c_2 continuationType);

    Object insertSession(Session session, c_2 continuationType);

    Object pruneSessions(long j, c_2 continuationType);

    Object sessions(int i, c_2 continuationType);

    Object sessionsSince(long j, c_2 continuationType);

    Object lastN(int i, c_2 continuationType);

    Object nameCharger(ChargerName chargerName, c_2 continuationType);

    Object chargerNames(c_2 continuationType);

    Object insertHeat(HeatEvent heatEvent, c_2 continuationType);

    Object pruneHeat(long j, c_2 continuationType);

    Object heat(int i, c_2 continuationType);

    Object insertRun(Run run, c_2 continuationType);

    Object runs(int i, c_2 continuationType);

    Object run(long j, c_2 continuationType);

    Object runsSince(long j, c_2 continuationType);

    Object lastRunEnd(c_2 continuationType);

    Object runCount(c_2 continuationType);
}
