/*
 * Shows a camera workout screen only while the CAMERA permission is held and the host lifecycle is
 * resumed, and offers recovery actions otherwise. A lifecycle observer refreshes the permission
 * flags on each resume. On pause or stop it passes a capture pause and a UI update (clear resumed,
 * bump invalidate) to interruptCaptureBeforeUiChange. Keyed effects then request the permission at
 * most once automatically, hold a capture lease while conditions allow, and tick the elapsed time.
 * The capture state is mapped to a status string and an optional recovery panel inside
 * WorkoutScreen.
 */
package dev.quavetia.demo.android.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dev.quavetia.demo.android.DemoViewModel
import dev.quavetia.demo.core.exercise.RepPhase
import dev.quavetia.demo.core.exercise.TrackingIssue
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.camera_allow
import dev.quavetia.demo.resources.camera_denied_body
import dev.quavetia.demo.resources.camera_denied_title
import dev.quavetia.demo.resources.camera_error
import dev.quavetia.demo.resources.camera_preparing
import dev.quavetia.demo.resources.camera_settings
import dev.quavetia.demo.resources.camera_suspended
import dev.quavetia.demo.resources.pose_error
import dev.quavetia.demo.resources.pose_low_confidence
import dev.quavetia.demo.resources.pose_move_closer
import dev.quavetia.demo.resources.pose_no_body
import dev.quavetia.demo.resources.pose_out_of_frame
import dev.quavetia.demo.resources.pose_ready
import dev.quavetia.demo.resources.pose_stand
import dev.quavetia.demo.resources.pose_upright
import dev.quavetia.demo.resources.retry
import dev.quavetia.demo.ui.theme.DemoTheme
import dev.quavetia.demo.ui.workout.WorkoutScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import org.jetbrains.compose.resources.stringResource

@Composable
fun CameraPermissionGate(owner: DemoViewModel) {
    val context = LocalContext.current
    // Null when the context chain holds no Activity; then the rationale checks yield false, the
    // keep-screen-on flag is never set and rotation falls back to 0.
    val activity = remember(context) { context.findActivity() }
    val lifecycleOwner = LocalLifecycleOwner.current
    val capture by owner.capture.collectAsStateWithLifecycle()
    // The lifecycle observer is created once per lifecycleOwner and activity, so it reads the
    // capture through this updated state rather than the value captured when it was built.
    val latestCapture by rememberUpdatedState(capture)
    val front by owner.frontCamera.collectAsStateWithLifecycle()
    val retry by owner.retryVersion.collectAsStateWithLifecycle()
    // Seeded from a direct check, then refreshed by the launcher result and on every ON_RESUME.
    var granted by remember { mutableStateOf(context.hasCameraPermission()) }
    // Seeded from the current lifecycle state so the first composition already knows whether
    // binding is allowed.
    var resumed by remember {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    // Read only as a key of the binding effect; incrementing it forces a dispose and rebind even
    // when every other key is unchanged.
    var invalidate by remember { mutableIntStateOf(0) }
    // Denied without a rationale to show: only the system settings can grant the permission.
    var denied by remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { accepted ->
        granted = accepted
        // Denied only when the request was refused and no rationale should be shown; with a null
        // activity the let yields null, and null == true is false.
        denied = !accepted && activity?.let {
            !ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.CAMERA)
        } == true
    }

    DisposableEffect(lifecycleOwner, activity) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    granted = context.hasCameraPermission()
                    // The hasAskedCamera guard matters because the rationale check is also false
                    // before any request, which would otherwise send a user who was never asked to
                    // settings.
                    denied =
                        owner.hasAskedCamera &&
                        !granted &&
                        activity?.let {
                            !ActivityCompat.shouldShowRequestPermissionRationale(
                                it,
                                Manifest.permission.CAMERA,
                            )
                        } == true
                    resumed = true
                }
                Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP -> {
                    interruptCaptureBeforeUiChange(
                        {
                            latestCapture?.pauseOwner(lifecycleOwner)
                        },
                    ) {
                        resumed = false
                        invalidate++
                    }
                }
                else -> Unit
            }
        }
        // Lifecycle replays events up to the current state on registration, so an already resumed
        // owner receives ON_RESUME at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Screen stays on for as long as this effect is in composition; onDispose clears the flag
        // again.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // hasAskedCamera lives on the view model, so this automatic request fires once per view model;
    // after that, requests come only from the panel button.
    LaunchedEffect(resumed, granted) {
        if (resumed && !granted && !owner.hasAskedCamera) {
            owner.hasAskedCamera = true
            launcher.launch(Manifest.permission.CAMERA)
        }
    }

    // Read on every recomposition; a new rotation changes a key below and rebinds the capture.
    @Suppress("DEPRECATION")
    val rotation = activity?.windowManager?.defaultDisplay?.rotation ?: 0
    // A change in any key disposes the previous lease before a new bind, so at most one lease from
    // this effect is live.
    DisposableEffect(capture, lifecycleOwner, granted, resumed, invalidate, front, retry, rotation) {
        // takeIf gives null unless both granted and resumed hold, so no bind happens and the
        // dispose below has nothing to release.
        val lease = capture?.takeIf { granted && resumed }?.bind(lifecycleOwner, front, rotation)
        onDispose { lease?.let { capture?.unbind(it) } }
    }

    val missing = remember {
        MutableStateFlow(CaptureState(CaptureStatus.Failed, error = CaptureError.Recognition))
    }
    val state by (capture?.state ?: missing).collectAsStateWithLifecycle()
    // Keyed on capture so a new capture starts from 0 until its first reading.
    var elapsed by remember(capture) { mutableLongStateOf(0L) }
    // When not resumed, one reading freezes the timer; when resumed, it polls every 200 ms until a
    // key change or leaving composition cancels the loop.
    LaunchedEffect(capture, resumed) {
        if (!resumed) {
            elapsed = capture?.elapsed(SystemClock.uptimeMillis()) ?: 0L
        } else {
            while (true) {
                elapsed = capture?.elapsed(SystemClock.uptimeMillis()) ?: 0L
                delay(200)
            }
        }
    }
    // The first match wins, in this order: permission, suspension, failure, preparing, tracking
    // issues, phase. Example: granted, resumed, a status that is not Suspended, Failed or
    // Preparing, and issue MOVE_CLOSER gives pose_move_closer.
    val status =
        when {
            !granted -> Res.string.camera_denied_title
            !resumed || state.status == CaptureStatus.Suspended -> Res.string.camera_suspended
            state.status == CaptureStatus.Failed ->
                if (state.error == CaptureError.Camera) Res.string.camera_error else Res.string.pose_error
            state.status == CaptureStatus.Preparing -> Res.string.camera_preparing
            state.counter.issue == TrackingIssue.NO_BODY -> Res.string.pose_no_body
            state.counter.issue == TrackingIssue.MOVE_CLOSER -> Res.string.pose_move_closer
            state.counter.issue == TrackingIssue.OUT_OF_FRAME -> Res.string.pose_out_of_frame
            state.counter.issue == TrackingIssue.UPRIGHT ||
                state.counter.issue == TrackingIssue.SQUAT_SIDE_VIEW ->
                Res.string.pose_upright
            // Any issue not matched above falls back to the low-confidence message.
            state.counter.issue != null -> Res.string.pose_low_confidence
            state.counter.phase == RepPhase.SEEKING_TOP -> Res.string.pose_stand
            else -> Res.string.pose_ready
        }
    // Switching is offered only when the capture reports it can switch and the permission is held.
    WorkoutScreen(
        repetitions = state.counter.reps,
        elapsedMillis = elapsed,
        statusText = stringResource(status),
        canSwitchCamera = state.canSwitch && granted,
        onBack = owner::back,
        onSwitchCamera = owner::switchCamera,
        camera = { modifier ->
            ProcessedCameraPreview(state, modifier)
        },
    ) {
        // When no branch matches, such as normal tracking or Preparing while not resumed, no panel
        // is drawn.
        when {
            !granted -> RecoveryPanel(
                title = stringResource(Res.string.camera_denied_title),
                body = stringResource(Res.string.camera_denied_body),
                action = stringResource(
                    if (denied) Res.string.camera_settings else Res.string.camera_allow,
                ),
                onAction = {
                    if (denied) {
                        // Opens this app's details page in system settings; the permission is read
                        // again on the next ON_RESUME.
                        context.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null),
                            ),
                        )
                    } else {
                        // Sets the flag before launching so that later ON_RESUME checks can report
                        // a permanent denial.
                        owner.hasAskedCamera = true
                        launcher.launch(Manifest.permission.CAMERA)
                    }
                },
            )
            capture == null || state.status == CaptureStatus.Failed -> RecoveryPanel(
                title = stringResource(
                    if (state.error == CaptureError.Camera) {
                        Res.string.camera_error
                    } else {
                        Res.string.pose_error
                    },
                ),
                body = null,
                action = stringResource(Res.string.retry),
                onAction = owner::retry,
            )
            // Requires resumed, so a Preparing state while paused shows no card and only the
            // suspended status line.
            resumed && state.status == CaptureStatus.Preparing -> Surface(
                color = DemoTheme.surface,
                shape = DemoTheme.cardShape,
            ) {
                Text(
                    stringResource(Res.string.camera_preparing),
                    color = DemoTheme.secondary,
                    fontSize = DemoTheme.bodySize,
                )
            }
        }
    }
}

/**
 * True only when the check returns PERMISSION_GRANTED.
 */
private fun Context.hasCameraPermission() =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED

/**
 * Follows baseContext through the ContextWrapper chain and stops at the first Activity; returns
 * null if the chain ends at a non-Activity context.
 */
private fun Context.findActivity(): Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return current as? Activity
}

/**
 * A card with a title, an optional body and one full-width action button.
 */
@Composable
private fun RecoveryPanel(
    title: String,
    body: String?,
    action: String,
    onAction: () -> Unit,
) {
    Surface(color = DemoTheme.surface, shape = DemoTheme.cardShape) {
        Column(
            Modifier.fillMaxWidth().padding(DemoTheme.screenMargin),
            verticalArrangement = Arrangement.spacedBy(DemoTheme.gap),
        ) {
            Text(
                title,
                color = DemoTheme.ink,
                fontSize = DemoTheme.cardTitleSize,
                fontWeight = FontWeight.SemiBold,
            )
            // A null body is skipped, as in the failure panel.
            body?.let {
                Text(
                    it,
                    color = DemoTheme.secondary,
                    fontSize = DemoTheme.bodySize,
                )
            }
            Button(
                onClick = onAction,
                modifier = Modifier.fillMaxWidth().heightIn(min = DemoTheme.actionHeight),
                shape = DemoTheme.cardShape,
            ) {
                Text(action, fontSize = DemoTheme.bodySize)
            }
        }
    }
}
