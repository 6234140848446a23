/*
 * Drives the workout camera gate end to end in MainActivity under Robolectric: the permission
 * request and its denial path to system settings, the capture error that follows a grant when no
 * camera exists, retry and back, and the lens switch once both lenses are registered. Permission
 * answers are delivered straight to the activity. Waits advance the paused main looper so that
 * CameraX callbacks run.
 */
package dev.quavetia.demo.android.camera

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.provider.Settings
import android.util.Size
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import dev.quavetia.demo.android.DemoViewModel
import dev.quavetia.demo.android.MainActivity
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.camera_allow
import dev.quavetia.demo.resources.camera_denied_body
import dev.quavetia.demo.resources.camera_error
import dev.quavetia.demo.resources.camera_settings
import dev.quavetia.demo.resources.retry
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class CameraPermissionTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Strings are resolved through the resource API so that assertions compare against the same
     * text the UI shows.
     */
    private fun text(res: StringResource) = runBlocking { getString(res) }
    private val retry = text(Res.string.retry)

    /**
     * This is the navigation path the workout tests share: welcome, then catalog, then the squat
     * card, which must end on the workout screen.
     */
    private fun openWorkout() {
        compose.onNodeWithTag("welcome_try").performClick()
        compose.onNodeWithTag("catalog_squat").performClick()
        compose.onNodeWithTag("demo_workout").assertIsDisplayed()
    }

    // CameraX resolves its provider on its own threads and posts back to the main looper.
    private fun awaitUntil(condition: () -> Boolean) = compose.waitUntil(20_000) {
        // Each poll advances the main looper by 200 ms of fake time; without that, callbacks
        // posted from CameraX's threads would never run, and the wait would time out after 20 000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        condition()
    }

    private fun awaitText(value: String) =
        awaitUntil { compose.onAllNodesWithText(value).fetchSemanticsNodes().isNotEmpty() }

    @Suppress("DEPRECATION") // ComponentActivity routes it to the ActivityResultRegistry.
    private fun answer(result: Int) {
        // This checks that the gate asked for exactly the camera permission before the test
        // answers on the user's behalf.
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertArrayEquals(arrayOf(CAMERA), request.requestedPermissions)
        compose.activity.onRequestPermissionsResult(request.requestCode, arrayOf(CAMERA), intArrayOf(result))
        // Waiting for idle lets the gate recompose with the answer before the next assertion.
        compose.waitForIdle()
    }

    @Test
    fun refusalWithoutRationaleTurnsAllowIntoSettings() {
        openWorkout()
        compose.onNodeWithText(text(Res.string.camera_denied_body)).assertIsDisplayed()
        compose.onNodeWithText(text(Res.string.camera_allow)).assertIsDisplayed()
        answer(PERMISSION_DENIED)
        compose.onNodeWithText(text(Res.string.camera_allow)).assertDoesNotExist()
        compose.onNodeWithText(text(Res.string.camera_settings)).performClick()
        val settings = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${compose.activity.packageName}", settings.dataString)
    }

    @Test
    fun grantingTheRequestStartsTheCapture() {
        openWorkout()
        // The shadow permission is granted first, so any later permission check agrees with the
        // granted result delivered next.
        shadowOf(compose.activity.application).grantPermissions(CAMERA)
        answer(PERMISSION_GRANTED)
        compose.onNodeWithText(text(Res.string.camera_denied_body)).assertDoesNotExist()
        // No camera exists under Robolectric, so the bound capture ends on the camera error panel.
        awaitText(retry)
        // Two matches are expected, the status line and the panel title.
        compose.onAllNodesWithText(text(Res.string.camera_error)).assertCountEquals(2)
    }

    @Test
    fun withoutCameraCaptureFailsRetryRebindsAndBackCloses() {
        shadowOf(compose.activity.application).grantPermissions(CAMERA)
        openWorkout()
        awaitText(retry)
        // With the permission already granted before the workout opens, the gate must not request
        // it.
        assertNull(shadowOf(compose.activity).lastRequestedPermission)
        // Status line and panel title.
        compose.onAllNodesWithText(text(Res.string.camera_error)).assertCountEquals(2)

        // This is the activity's own view model instance, the one the UI observes.
        val viewModel = ViewModelProvider(compose.activity)[DemoViewModel::class.java]
        val capture = viewModel.capture.value!!
        val seen = mutableListOf<CaptureStatus>()
        // The unconfined collector records each status value as it is collected, including the
        // current Failed status before the retry.
        val watcher = CoroutineScope(Dispatchers.Unconfined).launch {
            capture.state.collect { seen += it.status }
        }
        compose.onNodeWithText(retry).performClick()
        // At least two entries are needed, because the first recorded value is already Failed.
        awaitUntil { seen.size > 1 && seen.last() == CaptureStatus.Failed }
        watcher.cancel()
        assertTrue("rebinding passes through Preparing: $seen", CaptureStatus.Preparing in seen)
        assertEquals(CaptureError.Camera, capture.state.value.error)
        compose.onNodeWithText(retry).assertIsDisplayed()

        compose.onNodeWithTag("demo_back").performClick()
        compose.onNodeWithTag("demo_catalog").assertIsDisplayed()
        // Going back closes the capture session, leaving the view model's capture null.
        assertNull(viewModel.capture.value)
    }

    @Test
    fun withBothLensesTheSwitchIsOfferedAndFlipsTheLens() {
        // Restarting the provider before the cameras are added lets it discover them; the restart
        // at the end keeps them from leaking into later tests.
        restartCameraX()
        val cameras = shadowOf(compose.activity.getSystemService(CameraManager::class.java))
        cameras.addCamera("0", lens(CameraCharacteristics.LENS_FACING_BACK))
        cameras.addCamera("1", lens(CameraCharacteristics.LENS_FACING_FRONT))
        shadowOf(compose.activity.application).grantPermissions(CAMERA)
        openWorkout()
        // The switch control only appears once both a front and a back lens are available.
        awaitUntil { compose.onAllNodesWithTag("camera_switch").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("camera_switch").performClick()
        // One tap leaves the view model on the back lens, frontCamera false.
        assertFalse(ViewModelProvider(compose.activity)[DemoViewModel::class.java].frontCamera.value)
        restartCameraX()
    }

    // CameraX keeps one provider a process; a restart makes it list the cameras this test has.
    private fun restartCameraX() {
        // getInstance returns a future; the provider must finish starting before it can be shut
        // down.
        val started = ProcessCameraProvider.getInstance(compose.activity)
        awaitUntil { started.isDone }
        val reset = started.get().shutdownAsync()
        awaitUntil { reset.isDone }
    }

    /**
     * Builds the shadow characteristics for one lens: its facing, full hardware level, a 90-degree
     * sensor orientation, and one 640×480 output size for each of three formats.
     */
    private fun lens(facing: Int) = ShadowCameraCharacteristics.newCameraCharacteristics().also {
        val shadow = shadowOf(it)
        shadow.set(CameraCharacteristics.LENS_FACING, facing)
        shadow.set(
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
        )
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        val sizes = StreamConfigurationMapBuilder.newBuilder()
        for (format in intArrayOf(35, 33, 34)) sizes.addOutputSize(format, Size(640, 480))
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
    }
}
