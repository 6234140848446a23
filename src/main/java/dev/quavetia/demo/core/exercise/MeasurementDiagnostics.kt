package dev.quavetia.demo.core.exercise

/** Raw measurements of the selected side for one frame. */
data class MeasurementDiagnostics(
    val side: BodySide,
    val weakestPoint: Int,
    val confidence: Double,
    val angle: Double? = null,
    val hipAboveKneeRatio: Double? = null,
    val lateralSpanRatio: Double? = null,
    val torsoTiltDegrees: Double? = null,
)
