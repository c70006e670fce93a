/*
 * Declares suspending reads and writes for five record types: samples, sessions, charger names,
 * heat events and runs. Samples, sessions and heat events can be pruned by a long argument. List
 * reads take either an int limit or a long starting point, and range takes two longs.
 */
package com.solnora.juice.data;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method takes a Continuation as its last argument and returns Object, so callers must cast
 * each result to its real type.
 */
public interface SampleDao {
    /**
     * A suspending implementation may return the coroutine suspended marker instead of a finished
     * value, so a result must be checked for that before it is cast and used.
     */
    Object insert(Sample sample, Continuation<? super Unit> continuationType);

    Object prune(long j, Continuation<? super Unit> continuationType);

    Object last(Continuation<? super Sample> continuationType);

    Object count(Continuation<? super Integer> continuationType);

    Object range(long j, long j7, Continuation<? super List<Sample>> continuationType);

    Object since(long j, Continuation<? super List<Sample>> continuationType);

    Object insertSession(Session session, Continuation<? super Unit> continuationType);

    Object pruneSessions(long j, Continuation<? super Unit> continuationType);

    Object sessions(int i, Continuation<? super List<Session>> continuationType);

    Object sessionsSince(long j, Continuation<? super List<Session>> continuationType);

    Object lastN(int i, Continuation<? super List<Sample>> continuationType);

    Object nameCharger(ChargerName chargerName, Continuation<? super Unit> continuationType);

    Object chargerNames(Continuation<? super List<ChargerName>> continuationType);

    Object insertHeat(HeatEvent heatEvent, Continuation<? super Unit> continuationType);

    Object pruneHeat(long j, Continuation<? super Unit> continuationType);

    Object heat(int i, Continuation<? super List<HeatEvent>> continuationType);

    Object insertRun(Run run, Continuation<? super Unit> continuationType);

    Object runs(int i, Continuation<? super List<Run>> continuationType);

    /**
     * Unlike runs and runsSince, this resolves to a single Run chosen by one long argument.
     */
    Object run(long j, Continuation<? super Run> continuationType);

    Object runsSince(long j, Continuation<? super List<Run>> continuationType);

    /**
     * lastRunEnd resolves to a boxed Long, and count and runCount to Integer, so callers unbox
     * after casting.
     */
    Object lastRunEnd(Continuation<? super Long> continuationType);

    Object runCount(Continuation<? super Integer> continuationType);
}
