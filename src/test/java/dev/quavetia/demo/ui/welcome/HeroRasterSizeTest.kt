package dev.quavetia.demo.ui.welcome

import androidx.compose.ui.unit.IntSize
import org.junit.Assert.assertEquals
import org.junit.Test

class HeroRasterSizeTest {
    @Test
    fun rasterKeepsTheViewportShapeWithinEveryBudget() {
        // Empty source or viewport.
        assertEquals(IntSize.Zero, heroRasterSize(IntSize(0, 10), IntSize(100, 100)))
        assertEquals(IntSize.Zero, heroRasterSize(IntSize(10, 10), IntSize(100, -1)))
        // Never larger than the viewport.
        assertEquals(IntSize(300, 450), heroRasterSize(IntSize(1000, 1500), IntSize(300, 450)))
        // No more pixels than the source has.
        assertEquals(IntSize(100, 100), heroRasterSize(IntSize(100, 100), IntSize(200, 200)))
        // Capped at 1.6 million pixels.
        assertEquals(IntSize(1414, 1131), heroRasterSize(IntSize(4000, 4000), IntSize(2000, 1600)))
        // The minimum of one pixel a side is cut back on extreme shapes.
        assertEquals(IntSize(1, 1), heroRasterSize(IntSize(1, 1), IntSize(100, 1)))
    }
}
