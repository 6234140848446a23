package dev.quavetia.demo.core.exercise

/** Immutable display and audit state after one frame. */
data class CounterState(
    val reps: Int = 0,
    val phase: RepPhase = RepPhase.SEEKING_TOP,
    val angle: Double? = null,
    val confidence: Double = 0.0,
    val side: BodySide? = null,
    val issue: TrackingIssue? = null,
    val progress: Float = 0f,
    val peakProgress: Float = 0f,
    val calibratedTop: Double? = null,
    val bottomEligible: Boolean = true,
    val trackingHeld: Boolean = false,
    val resetReason: CounterResetReason? = null,
)
