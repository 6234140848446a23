package dev.quavetia.demo.core.exercise

interface RepProfile {
    val id: String
    val label: String
    val schemaVersion: Int

    val topAngle: Double
    val bottomAngle: Double
    val adaptiveTopCalibration: Boolean get() = false
    /**
     * Top threshold while adaptive calibration is on.
     */
    val minTopAngle: Double get() = topAngle
    val topReturnToleranceDegrees: Double get() = 10.0
    /**
     * At 1.0 the full depth range is required before bottom counts.
     */
    val requiredAmplitudeRatio: Double get() = 1.0
    val amplitudeRangeDegrees: Double? get() = null
    /**
     * Zero resets on any tracking loss.
     */
    val allowedTrackingLossMillis: Long get() = 0L

    val holdMillis: Long
    val minRepMillis: Long
    val maxRepMillis: Long
    val maxFrameGapMillis: Long
    val smoothingTimeConstantMillis: Double
    val minConfidence: Double
    val minBodySpanRatio: Double
}
