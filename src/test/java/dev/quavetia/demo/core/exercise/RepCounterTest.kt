package dev.quavetia.demo.core.exercise

import dev.quavetia.demo.core.exercise.BodySide.LEFT
import dev.quavetia.demo.core.exercise.BodySide.RIGHT
import dev.quavetia.demo.core.exercise.CounterResetReason.FRAME_GAP
import dev.quavetia.demo.core.exercise.CounterResetReason.REP_TIMEOUT
import dev.quavetia.demo.core.exercise.CounterResetReason.SIDE_CHANGED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RepCounterTest {
    private val profile = SquatProfile(
        schemaVersion = 1, id = "squat", label = "Squat", topAngle = 170.0, bottomAngle = 90.0,
        minConfidence = 0.5, minBodySpanRatio = 0.3, minLegTorsoRatio = 0.4, maxLateralSpanRatio = 0.45,
        maxTorsoTiltDegrees = 50.0, maxHipAboveKneeRatio = 0.1, holdMillis = 150, minRepMillis = 800,
        maxRepMillis = 8_000, maxFrameGapMillis = 500, allowedTrackingLossMillis = 300,
        smoothingTimeConstantMillis = 80.0,
    )

    private fun RepCounter.at(t: Long, angle: Double, side: BodySide = LEFT, eligible: Boolean = true) =
        update(t, Measurement(RepMetrics(angle, 170.0, angle, 0.9, side, eligible)), smoothAngle = false)

    /** Holds the top from 0 to 200 ms, descends at 300 ms and holds the bottom until 600 ms. */
    private fun atBottom() = RepCounter(profile).apply {
        listOf(0L, 100, 200).forEach { at(it, 175.0) }
        at(300, 150.0)
        listOf(400L, 500, 600).forEach { at(it, 85.0) }
        assertEquals(RepPhase.BOTTOM, state.phase)
    }

    /** Stands up from the bottom at [from]; without a reset this would count the rep begun at 300 ms. */
    private fun RepCounter.standUp(from: Long, side: BodySide = LEFT) =
        (0..2).map { at(from + 100L * it, 175.0, side) }.last()

    @Test
    fun resetsDiscardTheRepInProgress() {
        atBottom().run {
            assertEquals(FRAME_GAP, at(1_200, 85.0).resetReason)
            assertEquals(0, standUp(1_300).reps)
        }
        atBottom().run {
            assertEquals(SIDE_CHANGED, at(700, 85.0, RIGHT).resetReason)
            assertEquals(0, standUp(1_000, RIGHT).reps)
        }
        atBottom().run {
            for (t in 1_000L..8_300L step 400) assertNull(at(t, 85.0).resetReason)
            val timedOut = at(8_301, 85.0)
            assertEquals(REP_TIMEOUT, timedOut.resetReason)
            assertEquals(RepPhase.SEEKING_TOP, timedOut.phase)
        }
    }

    @Test
    fun repCountsOnlyWithDepthAndDuration() {
        // Stand 4 frames, descend, 6 frames at the bottom, stand 4 frames: a 900 ms rep at 100 ms per frame.
        fun reps(bottom: Double, step: Long = 100, eligible: Boolean = true) = RepCounter(profile).run {
            (List(4) { 175.0 } + 150.0 + List(6) { bottom } + List(4) { 175.0 })
                .forEachIndexed { i, angle -> at(i * step, angle, eligible = eligible) }
            state.reps
        }
        assertEquals(1, reps(85.0))
        assertEquals(0, reps(120.0)) // short of requiredAmplitudeRatio
        assertEquals(0, reps(85.0, eligible = false)) // hip never reaches knee depth
        assertEquals(0, reps(85.0, step = 50)) // a 500 ms rep, under minRepMillis
    }
}
