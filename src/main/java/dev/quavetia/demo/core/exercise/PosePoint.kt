package dev.quavetia.demo.core.exercise

/** One landmark in image-normalized coordinates, with the detector's confidence in it. */
data class PosePoint(
    val x: Double,
    val y: Double,
    val confidence: Double,
)
