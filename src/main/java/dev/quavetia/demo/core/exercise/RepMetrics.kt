/*
 * Per-frame pose values; RepCounter counts on angle and gates bottom detection with
 * bottomEligible.
 */
package dev.quavetia.demo.core.exercise

data class RepMetrics(
    val angle: Double,
    val bodyAngle: Double,
    val kneeAngle: Double,
    val confidence: Double,
    val side: BodySide,
    val bottomEligible: Boolean = true,
)
