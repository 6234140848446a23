package dev.quavetia.demo.core.exercise

/** One camera frame's landmarks and dimensions. */
data class PoseFrame(
    val timestampMillis: Long,
    val width: Int,
    val height: Int,
    val points: List<PosePoint>,
)
