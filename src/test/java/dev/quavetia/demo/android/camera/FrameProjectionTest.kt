/*
 * Checks the fill-and-crop projection from normalized landmark coordinates to view pixels, along
 * with its rejection of bad sizes and coordinates.
 */
package dev.quavetia.demo.android.camera

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FrameProjectionTest {
    /**
     * A 480×640 frame in a 1080×1080 view uses scale 2.25, the larger of 1080/480 and 1080/640.
     * The scaled height of 1440 then crops (1080 − 1440) / 2 = −180 at the top, so y = 0.125 maps
     * to 180 − 180 = 0.
     */
    private val portrait = FrameProjection.create(480, 640, 1080f, 1080f)!!

    @Test
    fun fillsTheViewAndCropsTheOverflowEvenly() {
        assertEquals(2.25f, portrait.scale, 1e-4f)
        assertEquals(0f, portrait.offsetX, 1e-3f)
        assertEquals(-180f, portrait.offsetY, 1e-3f)
        assertEquals(540f to 540f, portrait.point(0.5, 0.5, 480, 640))
        assertEquals(1080f to 0f, portrait.point(1.0, 0.125, 480, 640))
        // y = 0.05 lands 108 px above the view, in the cropped top margin.
        assertNull(portrait.point(0.5, 0.05, 480, 640))
    }

    @Test
    fun rejectsNonPositiveSizesAndInvalidCoordinates() {
        assertNull(FrameProjection.create(0, 640, 1080f, 1080f))
        assertNull(FrameProjection.create(480, -1, 1080f, 1080f))
        assertNull(FrameProjection.create(480, 640, 0f, 1080f))
        assertNull(FrameProjection.create(480, 640, 1080f, -5f))
        assertNull(portrait.point(Double.NaN, 0.5, 480, 640))
        assertNull(portrait.point(0.5, Double.POSITIVE_INFINITY, 480, 640))
        assertNull(portrait.point(-0.01, 0.5, 480, 640))
        assertNull(portrait.point(0.5, 1.01, 480, 640))
    }
}
