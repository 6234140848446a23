package dev.quavetia.demo.core.exercise

/** Reason a partially tracked repetition was discarded. */
enum class CounterResetReason {
    /** Input was invalid or not detected. */
    INVALID_POSE,

    /** Tracking was lost for too long during a repetition. */
    TRACKING_TIMEOUT,

    /** The selected side changed during a repetition. */
    SIDE_CHANGED,

    /** The gap between frames was not acceptable. */
    FRAME_GAP,

    /** The repetition took too long. */
    REP_TIMEOUT,
}
