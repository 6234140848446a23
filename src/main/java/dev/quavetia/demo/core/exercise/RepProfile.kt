/*
 * Tuning values for one exercise. The defaults switch off adaptive calibration and tracking grace.
 * validateRepRules checks every range with require and throws IllegalArgumentException at the
 * first failure.
 */
package dev.quavetia.demo.core.exercise

interface RepProfile {
    val id: String
    val label: String
    val schemaVersion: Int

    val topAngle: Double
    val bottomAngle: Double
    val adaptiveTopCalibration: Boolean get() = false
    val minTopAngle: Double get() = topAngle
    val topReturnToleranceDegrees: Double get() = 10.0
    /**
     * A ratio of 1.0 requires the full depth range before the bottom can be reached.
     */
    val requiredAmplitudeRatio: Double get() = 1.0
    /**
     * Null falls back to topAngle − bottomAngle as the depth range.
     */
    val amplitudeRangeDegrees: Double? get() = null
    /**
     * Zero switches off the tracking-loss grace.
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

fun RepProfile.validateRepRules() {
    require(schemaVersion == 1) {
        "Unsupported exercise profile version"
    }
    require(id.isNotBlank() && label.isNotBlank())
    require(bottomAngle in 30.0..140.0)
    require(topAngle in 140.0..180.0)
    // With a span of at least 25° the default depth range is never zero.
    require(topAngle - bottomAngle >= 25.0)
    require(minTopAngle in 120.0..180.0)
    require(topReturnToleranceDegrees in 2.0..30.0)
    require(requiredAmplitudeRatio in 0.5..1.0)
    amplitudeRangeDegrees?.let { require(it in 20.0..120.0) }
    require(minConfidence in 0.1..1.0)
    require(minBodySpanRatio in 0.05..0.8)
    require(holdMillis in 0L..1_000L)
    // A counted rep needs both a bottom hold and a top hold.
    require(minRepMillis >= holdMillis * 2 && maxRepMillis > minRepMillis)
    require(maxFrameGapMillis in 100L..2_000L)
    require(allowedTrackingLossMillis in 0L..maxFrameGapMillis)
    // A positive constant keeps the smoothing alpha between 0 and 1.
    require(smoothingTimeConstantMillis in 1.0..1_000.0)
}
