/*
 * Runs a CameraX image-analysis stream that turns each camera frame into an upright bitmap, feeds
 * it to a MediaPipePoseProvider and a SquatSession, and publishes the result as a StateFlow of
 * CaptureState. bind resolves the camera provider on the main thread and returns a lease from the
 * gate. Frames, camera errors and the final state of a successful bind are committed through the
 * gate with that lease, so callbacks from an older binding change nothing. stop, fail and close
 * tear the binding down, and the pose provider is closed on the worker thread that creates and
 * uses it. After close, bind throws.
 */
package dev.quavetia.demo.android.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import dev.quavetia.demo.core.session.SquatSession
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DemoCaptureController(
    private val context: Context,
    private val session: SquatSession
) : AutoCloseable {

    /**
     * Runs every analyze call and every closeProvider call, so provider and lastTimestamp are only
     * touched from this one thread.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private val gate = CaptureGeneration()
    private val mutable = MutableStateFlow(CaptureState(counter = session.state))
    internal val state: StateFlow<CaptureState> = mutable.asStateFlow()

    private var provider: MediaPipePoseProvider? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var analysis: ImageAnalysis? = null
    private var bindingOwner: LifecycleOwner? = null
    private var cameraState: LiveData<CameraState>? = null
    private var cameraStateObserver: Observer<CameraState>? = null
    /**
     * Starts at -1 so the first timestamp can be any value from 0 up.
     */
    private var lastTimestamp = -1L
    private var closed = false

    /**
     * Returns the lease for this attempt, which callers pass to unbind. The camera is set up
     * later, in a listener on the main executor.
     */
    fun bind(owner: LifecycleOwner, front: Boolean, rotation: Int): Long {
        check(!closed)
        // Clears any earlier binding first, which also suspends the session.
        stop()
        bindingOwner = owner
        val lease = gate.open()
        mutable.value = mutable.value.copy(
            status = CaptureStatus.Preparing,
            frame = null,
            error = null
        )
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener(
            {
                // Drops this setup if stop, fail or a newer bind ran before the provider resolved.
                if (!gate.isCurrent(lease)) return@addListener
                try {
                    // A missing permission throws IllegalStateException, which the catch below
                    // reports as a Camera error.
                    check(
                        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED
                    )
                    val resolved = future.get()
                    cameraProvider = resolved
                    val hasFront = resolved.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                    val hasBack = resolved.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                    check(hasFront || hasBack)
                    // Falls back when the requested lens is absent. If front is requested with
                    // only a back camera, hasFront is false, so the back camera is used. If back
                    // is requested with only a front camera, !hasBack is true, so the front camera
                    // is used.
                    val actualFront = if (front) hasFront else !hasBack
                    val selector = if (actualFront) {
                        CameraSelector.DEFAULT_FRONT_CAMERA
                    } else {
                        CameraSelector.DEFAULT_BACK_CAMERA
                    }
                    // Asks for a 640x480 frame at 4:3, choosing the closest lower size and then a
                    // higher one. It asks for RGBA output and keeps only the latest frame, so
                    // frames that arrive while analyze is busy are dropped.
                    val useCase = ImageAnalysis.Builder()
                        .setTargetRotation(rotation)
                        .setResolutionSelector(
                            ResolutionSelector.Builder()
                                .setAspectRatioStrategy(
                                    AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY
                                )
                                .setResolutionStrategy(
                                    ResolutionStrategy(
                                        Size(640, 480),
                                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER
                                    )
                                )
                                .build()
                        )
                        .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    useCase.setAnalyzer(worker) { image ->
                        analyze(image, lease, actualFront)
                    }
                    analysis = useCase
                    val camera = resolved.bindToLifecycle(owner, selector, useCase)
                    // Camera errors go through fail with this lease, so an error from a camera
                    // that has since been replaced does not fail the new binding.
                    val observer = Observer<CameraState> { cameraState ->
                        handleCaptureStateError(cameraState.error?.code) {
                            fail(lease, CaptureError.Camera)
                        }
                    }
                    cameraState = camera.cameraInfo.cameraState
                    cameraStateObserver = observer
                    cameraState!!.observe(owner, observer)
                    // Switching is only offered when both lenses exist.
                    gate.commit(lease) {
                        mutable.value = mutable.value.copy(
                            canSwitch = hasFront && hasBack
                        )
                    }
                } catch (_: Exception) {
                    fail(lease, CaptureError.Camera)
                }
            },
            ContextCompat.getMainExecutor(context)
        )
        return lease
    }

    fun unbind(lease: Long) {
        gate.commit(lease) { stop() }
    }

    fun pauseOwner(owner: LifecycleOwner) {
        // Compares by identity, so pausing an owner that a later bind replaced leaves the current
        // binding running.
        if (bindingOwner === owner) {
            stop()
        }
    }

    fun stop() {
        bindingOwner = null
        gate.invalidate {
            session.suspendAt(SystemClock.uptimeMillis())
            mutable.value = mutable.value.copy(
                status = CaptureStatus.Suspended,
                frame = null,
                counter = session.state
            )
        }
        // Removes the analyzer before unbinding, so no new frames reach analyze during teardown.
        analysis?.clearAnalyzer()
        removeCameraObserver()
        analysis?.let { cameraProvider?.unbind(it) }
        analysis = null
        // The worker is shut down after close. Within close, stop runs before closed is set, so
        // provider cleanup is queued before shutdown.
        if (!closed) {
            worker.execute { closeProvider() }
        }
    }

    fun elapsed(now: Long): Long = gate.inspect { session.elapsedAt(now) }

    private fun analyze(image: ImageProxy, lease: Long, mirrored: Boolean) {
        var bitmap: Bitmap? = null
        var oriented: Bitmap? = null
        var published = false
        try {
            if (!gate.isCurrent(lease)) return
            if (provider == null) provider = MediaPipePoseProvider.create(context)
            // Keeps timestamps strictly increasing when two frames share a millisecond. For
            // example, if lastTimestamp is 1000 and the clock reads 1000, the timestamp is 1001.
            val timestamp = maxOf(SystemClock.uptimeMillis(), lastTimestamp + 1L)
            lastTimestamp = timestamp
            bitmap = image.toBitmap()
            // Rotates by the sensor rotation so the estimator gets an upright image. With rotation
            // 0 the same bitmap is reused.
            oriented = if (image.imageInfo.rotationDegrees == 0) {
                bitmap
            } else {
                val matrix = Matrix().apply {
                    postRotate(image.imageInfo.rotationDegrees.toFloat())
                }
                Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    false
                )
            }
            val estimate = provider!!.estimate(oriented, timestamp)
            gate.commit(lease) {
                // The first frame after Preparing, Suspended or Failed resumes the session at that
                // frame's timestamp.
                if (mutable.value.status != CaptureStatus.Ready) {
                    session.resumeAt(timestamp)
                }
                val sample = session.accept(estimate)
                mutable.value = mutable.value.copy(
                    status = CaptureStatus.Ready,
                    frame = ProcessedFrame(
                        bitmap = oriented,
                        landmarks = sample.points,
                        mirrored = mirrored,
                        minConfidence = session.minConfidence
                    ),
                    counter = sample.counter,
                    error = null
                )
                published = true
            }
        } catch (_: Exception) {
            fail(lease, CaptureError.Recognition)
            closeProvider()
        } finally {
            image.close()
            // A published oriented bitmap now belongs to the state's frame. Only the unrotated
            // copy, or an unpublished result, is recycled.
            if (bitmap !== oriented) bitmap?.recycle()
            if (!published) oriented?.recycle()
        }
    }

    private fun fail(lease: Long, source: CaptureError) {
        // The status is Failed only if the lease was still current. A null result from commit
        // compares unequal to true, so failed stays false.
        val failed = gate.commit(lease) {
            gate.invalidate {
                session.suspendAt(SystemClock.uptimeMillis())
                mutable.value = mutable.value.copy(
                    status = CaptureStatus.Failed,
                    frame = null,
                    counter = session.state,
                    error = source
                )
            }
            true
        } == true
        if (failed) {
            // The unbind and the observer removal are posted to the main thread, where CameraX and
            // LiveData expect them.
            ContextCompat.getMainExecutor(context).execute {
                // Skips teardown if a new bind already moved the status away from Failed.
                if (mutable.value.status == CaptureStatus.Failed) {
                    bindingOwner = null
                    removeCameraObserver()
                    analysis?.clearAnalyzer()
                    analysis?.let { cameraProvider?.unbind(it) }
                    analysis = null
                    if (!closed) worker.execute { closeProvider() }
                }
            }
        }
    }

    private fun closeProvider() {
        provider?.close()
        provider = null
    }

    private fun removeCameraObserver() {
        cameraStateObserver?.let { observer -> cameraState?.removeObserver(observer) }
        cameraStateObserver = null
        cameraState = null
    }

    override fun close() {
        // A second call does nothing, so the worker is shut down once.
        if (closed) return
        stop()
        closed = true
        worker.shutdown()
    }
}
