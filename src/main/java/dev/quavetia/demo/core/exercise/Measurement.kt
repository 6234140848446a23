package dev.quavetia.demo.core.exercise

/**
 * Result of one frame measurement: the extracted metrics, a tracking issue,
 * and diagnostics of the selected pose, each optional.
 */
data class Measurement(
    val metrics: RepMetrics? = null,
    val issue: TrackingIssue? = null,
    val diagnostics: MeasurementDiagnostics? = null,
)
