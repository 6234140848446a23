package dev.quavetia.demo.core.session

import androidx.test.core.app.ApplicationProvider
import dev.quavetia.demo.android.profile.loadSquatProfile
import dev.quavetia.demo.core.exercise.PoseFrame
import dev.quavetia.demo.core.exercise.PosePoint
import dev.quavetia.demo.core.exercise.RepPhase
import dev.quavetia.demo.core.exercise.TrackingIssue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class SquatSessionTest {
    private val session = SquatSession(loadSquatProfile(ApplicationProvider.getApplicationContext()))
    private var t = 0L
    private var loweringAt: Long? = null

    /**
     * Left side view in a 480x640 frame, facing right: ankle and knee fixed with a vertical shin
     * (160 px), the thigh (160 px) swings back as the knee bends, the torso (180 px) leans forward
     * by 0.3 of the thigh angle. Every other landmark has low confidence.
     */
    private fun feed(kneeAngle: Double) {
        val thigh = Math.toRadians(180.0 - kneeAngle)
        val hip = doubleArrayOf(300 - 160 * sin(thigh), 400 - 160 * cos(thigh))
        val shoulder = doubleArrayOf(hip[0] + 180 * sin(0.3 * thigh), hip[1] - 180 * cos(0.3 * thigh))
        val left = mapOf(11 to shoulder, 23 to hip, 25 to doubleArrayOf(300.0, 400.0), 27 to doubleArrayOf(300.0, 560.0))
        val points = List(33) { i -> left[i]?.let { PosePoint(it[0] / 480, it[1] / 640, 0.95) } ?: PosePoint(0.5, 0.5, 0.1) }
        t += 33
        val sample = session.accept(PoseFrame(t, 480, 640, points))
        if (loweringAt == null && sample.counter.phase == RepPhase.LOWERING) loweringAt = t
    }

    private fun stand(frames: Int = 20) = repeat(frames) { feed(175.0) }

    /** Descends in 3-degree steps to [depth], holds it for 10 frames, rises and stands. */
    private fun squat(depth: Double) {
        val down = generateSequence(175.0) { it - 3 }.takeWhile { it > depth } + depth
        down.forEach(::feed)
        repeat(10) { feed(depth) }
        down.toList().reversed().forEach(::feed)
        stand()
    }

    @Test
    fun twoSquatsCountTwoAndClockRunsFromFirstDescent() {
        stand()
        val descentStart = t + 33
        assertEquals(0L, session.elapsedAt(t))
        repeat(2) { squat(85.0) }
        assertEquals(2, session.state.reps)
        val lowering = checkNotNull(loweringAt)
        assertTrue(lowering - descentStart <= 6 * 33)
        assertEquals(t - lowering, session.elapsedAt(t))
    }

    @Test
    fun emptyFrameReportsNoBody() {
        val sample = session.accept(PoseFrame(1_000, 480, 640, emptyList()))
        assertEquals(TrackingIssue.NO_BODY, sample.counter.issue)
    }

    @Test
    fun shallowDipCountsNothing() {
        stand()
        squat(140.0)
        assertNotNull(loweringAt)
        assertEquals(0, session.state.reps)
    }
}
