/*
 * Runs the Android pose provider on a blank bitmap and checks both the frame it returns and that
 * the caller's bitmap is not recycled.
 */
package dev.quavetia.demo.android.camera

import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import dev.quavetia.demo.core.exercise.PoseFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaPipePoseProviderTest {
    @Test
    fun estimateReportsTheBitmapSizeAndLeavesItIntact() {
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        // The use block closes the provider when it ends. The expected frame carries the given
        // timestamp 42 and the bitmap's 64×48 size.
        MediaPipePoseProvider.create(ApplicationProvider.getApplicationContext()).use { provider ->
            // The stand-in landmarker detects no person.
            assertEquals(PoseFrame(42L, 64, 48, emptyList()), provider.estimate(bitmap, 42L))
        }
        assertFalse(bitmap.isRecycled)
    }
}
