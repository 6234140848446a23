package dev.quavetia.demo.android.camera

import android.content.Context
import android.graphics.Bitmap
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.core.Delegate
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarker
import dev.quavetia.demo.core.exercise.PoseFrame
import dev.quavetia.demo.core.exercise.PosePoint

/**
 * Adapts MediaPipe pose landmarks to the domain [PoseFrame].
 */
class MediaPipePoseProvider private constructor(
    private val landmarker: PoseLandmarker,
    val gpu: Boolean,
) : AutoCloseable {
    /**
     * @param bitmap source frame; it is copied for inference and not retained.
     */
    fun estimate(bitmap: Bitmap, timestampMillis: Long): PoseFrame {
        // Inference runs on a private copy, so the caller's bitmap stays untouched and the copy is
        // released even if detection throws.
        val image = bitmap.copyForModel()
        val result = try {
            // VIDEO mode expects timestamps to increase from call to call, so callers must pass a
            // strictly later timestampMillis for each frame.
            landmarker.detectForVideo(image, timestampMillis)
        } finally {
            // The copied model image is scoped to this single inference.
            image.close()
        }

        // Map immediately to immutable geometry. A frame without a detected
        // person is represented as an empty sample.
        val landmarks = result.landmarks().firstOrNull()
            ?.map { landmark ->
                PosePoint(
                    x = landmark.x().toDouble(),
                    y = landmark.y().toDouble(),
                    // Keep the more pessimistic of visibility and presence.
                    confidence = minOf(
                        landmark.visibility().orElse(0f),
                        landmark.presence().orElse(1f),
                    ).toDouble(),
                )
            }
            .orEmpty()

        // Pixel dimensions are those of the frame that produced the
        // normalised coordinates.
        return PoseFrame(
            timestampMillis = timestampMillis,
            width = bitmap.width,
            height = bitmap.height,
            points = landmarks,
        )
    }

    /**
     * Releases the native landmarker; estimate must not be called afterwards.
     */
    override fun close() {
        landmarker.close()
    }

    companion object {
        /**
         * With cpuOnly set, the GPU delegate is never attempted; the gpu property reports which
         * delegate was finally built.
         */
        fun create(context: Context, cpuOnly: Boolean = false): MediaPipePoseProvider {
            return if (cpuOnly) {
                createOne(context, gpu = false)
            } else {
                gpuThenCpu { createOne(context, gpu = it) }
            }
        }

        private fun createOne(context: Context, gpu: Boolean): MediaPipePoseProvider {
            val options = PoseLandmarker.PoseLandmarkerOptions.builder()
                .setBaseOptions(
                    BaseOptions.builder()
                        // Bundled model asset.
                        .setModelAssetPath("pose_landmarker_full.task")
                        .setDelegate(if (gpu) Delegate.GPU else Delegate.CPU)
                        .build(),
                )
                // VIDEO mode for the timestamp-ordered camera stream.
                .setRunningMode(RunningMode.VIDEO)
                .setNumPoses(1)
                .setMinPoseDetectionConfidence(0.5f)
                .setMinPosePresenceConfidence(0.5f)
                .setMinTrackingConfidence(0.5f)
                .build()

            // Model loading and delegate setup happen here, so any failure to create the
            // landmarker is raised from this call.
            val landmarker = PoseLandmarker.createFromOptions(context, options)
            return MediaPipePoseProvider(landmarker, gpu)
        }
    }
}
