package dev.quavetia.demo.core.session

import dev.quavetia.demo.core.exercise.CounterState
import dev.quavetia.demo.core.exercise.PoseFrame
import dev.quavetia.demo.core.exercise.PoseStabilizer
import dev.quavetia.demo.core.exercise.RepCounter
import dev.quavetia.demo.core.exercise.RepPhase
import dev.quavetia.demo.core.exercise.SquatMetricsExtractor
import dev.quavetia.demo.core.exercise.SquatProfile

/** Session driver for one attempt. */
class SquatSession(private val profile: SquatProfile) {
    private val stabilizer = PoseStabilizer()
    private val extractor = SquatMetricsExtractor(profile)
    private val counter = RepCounter(profile)
    private var watermark = -1L
    private val clock = AttemptClock()
    private var captureReady = true
    private var lifecycleWatermark = -1L

    val state: CounterState get() = counter.state
    val minConfidence: Double get() = profile.minConfidence

    fun elapsedAt(now: Long): Long = clock.elapsedAt(now)

    /** Stops capture and pauses the clock; ignored if older than the latest lifecycle event. */
    fun suspendAt(now: Long) {
        // Equal timestamps are accepted, so a suspend and resume at the same instant both apply in
        // call order.
        if (now < 0L || now < lifecycleWatermark) return
        lifecycleWatermark = now
        captureReady = false
        clock.pauseAt(now)
        // A rep in progress is discarded; the counter, stabilizer and extractor start fresh after
        // resume.
        interrupt()
    }

    /** Resume is accepted only at or after the latest recorded lifecycle event. */
    fun resumeAt(now: Long) {
        if (now < 0L || now < lifecycleWatermark) return
        lifecycleWatermark = now
        captureReady = true
        clock.resumeAt(now)
    }

    /** Resets the counter, the stabilizer and the extractor. */
    fun interrupt() {
        counter.interrupt()
        stabilizer.reset()
        extractor.reset()
    }

    /**
     * Feed one frame. Accepted frames advance the strictly monotonic watermark; duplicate,
     * stale or malformed input and input while suspended are ignored. Points are sanitized to
     * the closed confidence range, then temporally smoothed.
     */
    fun accept(frame: PoseFrame): SessionSample {
        // Empty points pass, but a non-empty list must hold exactly 33. Rejected frames leave the
        // watermark, counter and clock untouched.
        if (!captureReady || frame.timestampMillis < 0L || frame.timestampMillis <= watermark ||
            frame.timestampMillis < lifecycleWatermark ||
            frame.width <= 0 || frame.height <= 0 ||
            frame.points.isNotEmpty() && frame.points.size != 33
        ) return SessionSample(state, emptyList())
        // Later frames with this timestamp or an earlier one are rejected.
        watermark = frame.timestampMillis
        // Out-of-range or non-finite confidence becomes 0.0 before anything downstream sees it.
        val sanitized = frame.copy(
            points = frame.points.map {
                if (it.confidence in 0.0..1.0) it else it.copy(confidence = 0.0)
            }
        )
        val smoothed = stabilizer.filter(sanitized)
        // Metrics are computed from the smoothed landmarks.
        val measurement = extractor.extract(smoothed)
        // Read before update so the TOP-to-LOWERING edge can be seen.
        val previousPhase = counter.state.phase
        val state = counter.update(frame.timestampMillis, measurement, false)
        // Start the clock only at the first lowering edge out of TOP.
        if (previousPhase == RepPhase.TOP && state.phase == RepPhase.LOWERING) {
            // startAt ignores repeat calls, so only the first edge of the attempt starts timing.
            clock.startAt(frame.timestampMillis)
        }
        return SessionSample(state, smoothed.points)
    }
}
