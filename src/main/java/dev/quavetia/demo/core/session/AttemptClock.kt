/*
 * Accumulates running time for one attempt from start, pause and resume timestamps, and counts
 * only the spans when the clock is both started and ready. Event calls with a negative time, or a
 * time earlier than the last accepted event, are dropped. elapsedAt never returns less than it
 * returned before.
 */
package dev.quavetia.demo.core.session

/** Monotonic clock for one attempt; time spent paused is not counted. */
internal class AttemptClock {
    private var accumulated = 0L
    private var reported = 0L
    private var runningSince: Long? = null
    private var started = false
    /**
     * A pause before startAt clears this, so the clock stays stopped until resumeAt.
     */
    private var ready = true
    private var lastEvent = -1L

    fun startAt(now: Long) {
        if (started || now < 0L || now < lastEvent) return
        lastEvent = now
        started = true
        if (ready) runningSince = now
    }

    fun resumeAt(now: Long) {
        if (now < 0L || now < lastEvent) return
        lastEvent = now
        ready = true
        if (started && runningSince == null) runningSince = now
    }

    fun pauseAt(now: Long) {
        if (now < 0L || now < lastEvent) return
        lastEvent = now
        runningSince?.let { accumulated = (accumulated saturatedPlus (now - it).coerceAtLeast(0L)) }
        runningSince = null
        ready = false
    }

    fun elapsedAt(now: Long): Long {
        if (now < 0L) return reported
        val live = runningSince?.let { (now - it).coerceAtLeast(0L) } ?: 0L
        // This keeps the result from going down: started at 100, a query at 500 and then one at
        // 400 both return 400.
        reported = maxOf(reported, accumulated saturatedPlus live)
        return reported
    }

    private infix fun Long.saturatedPlus(other: Long): Long =
        if (this <= Long.MAX_VALUE - other) this + other else Long.MAX_VALUE
}
