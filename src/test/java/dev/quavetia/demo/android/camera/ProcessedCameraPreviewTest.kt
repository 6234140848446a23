/*
 * Renders ProcessedCameraPreview on its own, without the app. The test first sees the loading text
 * while no frame exists, then swaps in a frame and checks that the loading text is gone and the
 * preview node shows the frame's pixels.
 */
package dev.quavetia.demo.android.camera

import android.app.Application
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import dev.quavetia.demo.core.exercise.PosePoint
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.camera_loading
import dev.quavetia.demo.resources.camera_preview
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessedCameraPreviewTest {
    /**
     * The compose rule is not annotated as a rule itself; the chain below runs it inside the
     * activity registration.
     */
    private val compose = createComposeRule()

    // No test manifest declares the rule's host ComponentActivity, so register it first.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // addActivityIfNotPresent keeps the registration from being repeated when the rule
            // runs for more than one test.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun showsLoadingUntilAFrameArrivesThenDrawsIt() {
        val loading = runBlocking { getString(Res.string.camera_loading) }
        // Because the state is held in a snapshot state, assigning a new CaptureState below
        // recomposes the preview.
        var state by mutableStateOf(CaptureState())
        compose.setContent { ProcessedCameraPreview(state, Modifier.fillMaxSize()) }
        compose.onNodeWithText(loading).assertIsDisplayed()

        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        state = CaptureState(
            frame = ProcessedFrame(bitmap, List(33) { PosePoint(0.5, 0.5, 0.9) }, mirrored = true, minConfidence = 0.5),
        )
        compose.onNodeWithText(loading).assertDoesNotExist()
        val preview = compose.onNodeWithContentDescription(runBlocking { getString(Res.string.camera_preview) })
        // The frame covers the whole node, so a corner far from the landmarks shows its colour.
        val image = preview.assertIsDisplayed().captureToImage()
        // Pixel (2, 2) is far from the centred landmark drawings, so it can only come from the red
        // frame.
        assertEquals(Color.RED, image.asAndroidBitmap().getPixel(2, 2))
    }
}
