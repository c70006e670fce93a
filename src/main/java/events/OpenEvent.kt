package events

/** An open of a detail at [time] (ms since the epoch); DetailsOpensSortedBy1 orders them by it. */
class OpenEvent(val time: Long)
