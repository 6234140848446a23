package dev.quavetia.demo.core.session

import org.junit.Assert.assertEquals
import org.junit.Test

class AttemptClockTest {
    @Test
    fun pausedTimeIsNotCountedAndElapsedNeverGoesBackwards() {
        val clock = AttemptClock()
        assertEquals(0L, clock.elapsedAt(500))
        clock.startAt(1_000)
        clock.pauseAt(3_000)
        assertEquals(2_000L, clock.elapsedAt(4_500))
        clock.resumeAt(5_000)
        assertEquals(3_000L, clock.elapsedAt(6_000))
        // An earlier query time must not lower what was already reported.
        assertEquals(3_000L, clock.elapsedAt(5_500))
    }
}
