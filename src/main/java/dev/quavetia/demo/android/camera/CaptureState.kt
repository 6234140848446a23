/*
 * Immutable snapshot of one capture screen: status, latest frame, counter, switch availability and
 * any error.
 */
package dev.quavetia.demo.android.camera

import dev.quavetia.demo.core.exercise.CounterState

internal data class CaptureState(
    val status: CaptureStatus = CaptureStatus.Preparing,
    val frame: ProcessedFrame? = null,
    val counter: CounterState = CounterState(),
    val canSwitch: Boolean = false,
    val error: CaptureError? = null,
)
