/*
 * Holds the angle, confidence, posture and timing thresholds of a squat rep profile: the shared
 * RepProfile fields plus squat-only posture limits, all checked when an instance is built.
 */
package dev.quavetia.demo.core.exercise

/**
 * minTopAngle defaults to the topAngle passed in, since a Kotlin default may refer to an earlier
 * constructor parameter.
 */
data class SquatProfile(
    override val schemaVersion: Int,
    override val id: String,
    override val label: String,
    override val topAngle: Double,
    override val bottomAngle: Double,
    override val adaptiveTopCalibration: Boolean = false,
    override val minTopAngle: Double = topAngle,
    override val topReturnToleranceDegrees: Double = 10.0,
    override val requiredAmplitudeRatio: Double = 1.0,
    override val amplitudeRangeDegrees: Double? = null,
    override val minConfidence: Double,
    override val minBodySpanRatio: Double,
    val minLegTorsoRatio: Double,
    val maxLateralSpanRatio: Double,
    val maxTorsoTiltDegrees: Double,
    val maxHipAboveKneeRatio: Double,
    val allowFrontView: Boolean = false,
    val useHipDepthGate: Boolean = true,
    override val holdMillis: Long,
    override val minRepMillis: Long,
    override val maxRepMillis: Long,
    override val maxFrameGapMillis: Long,
    override val allowedTrackingLossMillis: Long,
    override val smoothingTimeConstantMillis: Double,
) : RepProfile {
    init {
        // The shared RepProfile checks run before the squat-only ranges; any failing require
        // throws IllegalArgumentException, so no invalid instance exists.
        validateRepRules()
        require(minLegTorsoRatio in 0.1..1.0)
        require(maxLateralSpanRatio in 0.2..1.5)
        // Bounds are inclusive: a tilt limit of 75.0 passes, 75.1 throws.
        require(maxTorsoTiltDegrees in 10.0..75.0)
        require(maxHipAboveKneeRatio in 0.0..0.5)
    }
}
