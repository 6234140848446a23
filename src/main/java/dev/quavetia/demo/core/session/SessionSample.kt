package dev.quavetia.demo.core.session

import dev.quavetia.demo.core.exercise.CounterState
import dev.quavetia.demo.core.exercise.PosePoint

/** One processed frame's output: the counter's state plus the smoothed points. */
data class SessionSample(
    val counter: CounterState,
    /** Smoothed landmarks; empty when the session rejected the frame. */
    val points: List<PosePoint>
)
