package dev.quavetia.demo.android.camera

import android.graphics.Bitmap
import dev.quavetia.demo.core.exercise.PosePoint

/** One analysed camera frame, upright, with the session's smoothed landmarks over it. */
internal data class ProcessedFrame(
    val bitmap: Bitmap,
    val landmarks: List<PosePoint>,
    val mirrored: Boolean,
    val minConfidence: Double,
)
