package com.solnora.juice.ui

import com.solnora.juice.data.Session

// Orders session pairs by the end of their session.
class SessionEndComparator : Comparator<Pair<Session, *>> {
    /**
     * Only the session's end is compared; the second element is ignored, so equal ends tie.
     */
    override fun compare(a: Pair<Session, *>, b: Pair<Session, *>): Int =
        compareValues(a.first.end, b.first.end)
}
