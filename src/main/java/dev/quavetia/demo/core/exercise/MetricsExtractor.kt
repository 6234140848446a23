package dev.quavetia.demo.core.exercise

/** Converts pose landmarks into exercise metrics. */
interface MetricsExtractor {
    /** Produces a Measurement for the given frame. */
    fun extract(frame: PoseFrame): Measurement
    /** Resets any extractor state. */
    fun reset()
}
