package dev.quavetia.demo.core.exercise

import org.junit.Assert.assertEquals
import org.junit.Test

class PoseStabilizerTest {
    // Joint 0 may jump along x; joint 1 stays put. Few points, so the body scale is the 0.25 fallback.
    private fun PoseStabilizer.at(t: Long, x: Double): List<PosePoint> =
        filter(PoseFrame(t, 640, 480, listOf(PosePoint(x, 0.5, 0.9), PosePoint(0.5, 0.2, 0.9)))).points

    @Test
    fun singleFrameJumpIsRejectedWhilePersistentJumpIsReacquired() {
        val s = PoseStabilizer()
        s.at(0, 0.3)
        s.at(33, 0.3)
        val jump = s.at(66, 0.8)
        assertEquals(0.0, jump[0].confidence, 0.0)
        assertEquals(0.9, jump[1].confidence, 0.0)
        val back = s.at(99, 0.3)
        assertEquals(0.9, back[0].confidence, 0.0)
        assertEquals(0.3, back[0].x, 1e-9)

        // 25 ms frames: four samples within 75 ms are not enough time; the one at 100 ms is.
        for (t in listOf(125L, 150, 175, 200)) assertEquals(0.0, s.at(t, 0.8)[0].confidence, 0.0)
        assertEquals(0.8, s.at(225, 0.8)[0].x, 1e-9)

        // 100 ms frames: two samples over 100 ms are not enough samples; the third is.
        val slow = PoseStabilizer()
        slow.at(0, 0.3)
        assertEquals(0.0, slow.at(100, 0.8)[0].confidence, 0.0)
        assertEquals(0.0, slow.at(200, 0.8)[0].confidence, 0.0)
        val reacquired = slow.at(300, 0.8)[0]
        assertEquals(0.9, reacquired.confidence, 0.0)
        assertEquals(0.8, reacquired.x, 1e-9)
    }
}
