/*
 * Counts exercise repetitions from a stream of timestamped angle measurements by moving a phase
 * machine from SEEKING_TOP through TOP, LOWERING, BOTTOM and RISING and back to TOP. Each frame
 * goes through update, which drops stale frames, rides out short tracking losses, smooths the
 * angle and measures depth against a fixed or self-calibrated top angle before it advances the
 * phase. The private fields hold the progress of the current cycle, and clearCycle wipes them.
 * reset also zeroes the rep count, while interrupt keeps it.
 */
package dev.quavetia.demo.core.exercise

import kotlin.math.exp
import kotlin.math.max

class RepCounter(
    private val profile: RepProfile,
) {
    /**
     * Snapshot returned by every call; only this class replaces it, always with copy or a new
     * CounterState.
     */
    var state = CounterState()
        private set

    /**
     * Time the angle first rose past the top threshold; the top is confirmed only after holdMillis
     * there.
     */
    private var topSince: Long? = null
    private var bottomSince: Long? = null
    /**
     * Frames spent in the bottom zone, so a single frame cannot mark the bottom even when
     * holdMillis is 0.
     */
    private var bottomSamples = 0
    /**
     * Frames at or before this time are ignored, and the gap since it drives smoothing and
     * FRAME_GAP.
     */
    private var lastTimestamp: Long? = null
    /**
     * Set when a descent starts; the rep duration is measured from here.
     */
    private var cycleStart: Long? = null
    private var reachedBottom = false
    /**
     * Null makes the next valid frame restart smoothing from its raw angle.
     */
    private var smoothedAngle: Double? = null
    private var side: BodySide? = null
    /**
     * The tracking-loss grace period is measured from this last frame with usable metrics.
     */
    private var lastReliableAt: Long? = null
    private var peakProgress = 0.0
    /**
     * Highest angle seen at the top under adaptive calibration.
     */
    private var standingAngle: Double? = null
    /**
     * Copy of standingAngle taken when a descent starts, so the depth reference stays fixed during
     * the rep.
     */
    private var cycleTopAngle: Double? = null

    /**
     * Full restart, including the rep count.
     */
    fun reset() {
        state = CounterState()
        lastTimestamp = null
        clearCycle()
    }

    /**
     * Drops the cycle in progress and the timestamp guard but keeps reps; the issue and
     * resetReason are cleared too.
     */
    fun interrupt(): CounterState {
        clearCycle()
        lastTimestamp = null
        state = CounterState(reps = state.reps)
        return state
    }

    /**
     * Leaves reps and lastTimestamp alone; going back to SEEKING_TOP means a full top hold is
     * needed before the next descent can count.
     */
    private fun clearCycle(reason: CounterResetReason? = null) {
        topSince = null
        bottomSince = null
        bottomSamples = 0
        cycleStart = null
        reachedBottom = false
        smoothedAngle = null
        side = null
        lastReliableAt = null
        peakProgress = 0.0
        standingAngle = null
        cycleTopAngle = null
        state = state.copy(
            phase = RepPhase.SEEKING_TOP,
            progress = 0f,
            peakProgress = 0f,
            calibratedTop = null,
            trackingHeld = false,
            resetReason = reason,
        )
    }

    fun update(
        timestampMillis: Long,
        measurement: Measurement,
        smoothAngle: Boolean = true,
    ): CounterState {
        // Timestamps must rise strictly, so a repeated timestamp returns the state unchanged.
        if (lastTimestamp?.let { timestampMillis <= it } == true) return state
        val previous = lastTimestamp
        lastTimestamp = timestampMillis

        val metrics = measurement.metrics
        if (metrics == null || measurement.issue != null || !metrics.angle.isFinite()) {
            val issue = measurement.issue ?: TrackingIssue.NO_BODY
            val lastReliable = lastReliableAt
            val trackingGap = lastReliable?.let { timestampMillis - it }
            val temporaryLoss = issue == TrackingIssue.LOW_CONFIDENCE ||
                issue == TrackingIssue.NO_BODY ||
                issue == TrackingIssue.SQUAT_SIDE_VIEW
            // Grace needs a nonzero allowance, a started cycle and a reliable frame within the
            // allowance. Example: allowance 500, last reliable at 1000; a bad frame at 1400 is
            // held, one at 1600 resets.
            val transientTracking = profile.allowedTrackingLossMillis > 0L &&
                temporaryLoss &&
                state.phase != RepPhase.SEEKING_TOP &&
                trackingGap != null &&
                trackingGap <= profile.allowedTrackingLossMillis
            // Short tracking losses keep the current cycle alive instead of resetting it.
            if (transientTracking) {
                // Hold timers and smoothing restart, but cycleStart and reachedBottom survive, so
                // the rep can still count.
                topSince = null
                bottomSince = null
                bottomSamples = 0
                smoothedAngle = null
                state = state.copy(
                    angle = null,
                    confidence = 0.0,
                    issue = issue,
                    trackingHeld = true,
                )
                return state
            }
            // A loss that outlasts an earlier hold is reported as a timeout rather than a bad
            // pose.
            val reason = if (state.trackingHeld) {
                CounterResetReason.TRACKING_TIMEOUT
            } else {
                CounterResetReason.INVALID_POSE
            }
            clearCycle(reason = reason)
            // Angle and progress are dropped; only reps, the issue and the reason carry over.
            state = CounterState(reps = state.reps, issue = issue, resetReason = reason)
            return state
        }

        val gap = previous?.let { timestampMillis - it }
        // The first matching reason wins: frame gap, then expired held tracking, then a change of
        // body side.
        val resetReason = when {
            gap != null && gap > profile.maxFrameGapMillis -> CounterResetReason.FRAME_GAP
            state.trackingHeld && lastReliableAt?.let { timestampMillis - it > profile.allowedTrackingLossMillis } == true ->
                CounterResetReason.TRACKING_TIMEOUT
            side != null && side != metrics.side -> CounterResetReason.SIDE_CHANGED
            else -> null
        }
        if (resetReason != null) clearCycle(reason = resetReason)
        // Recorded after the check, so a new side starts a fresh cycle.
        side = metrics.side
        lastReliableAt = timestampMillis

        // Exponential smoothing weighted by the time elapsed since the previous frame.
        val dt = (gap ?: profile.maxFrameGapMillis).toDouble()
        // Time-aware smoothing: dt 33 and constant 100 give alpha ≈ 0.28, so a smoothed 160
        // followed by a raw 120 gives ≈ 148.8.
        val alpha = 1.0 - exp(-dt / profile.smoothingTimeConstantMillis)
        val angle = if (smoothAngle) {
            smoothedAngle?.let { it + (metrics.angle - it) * alpha } ?: metrics.angle
        } else {
            metrics.angle
        }
        smoothedAngle = angle
        // While seeking the top, adaptive profiles accept the lower minTopAngle.
        val returnTopAngle = if (profile.adaptiveTopCalibration) profile.minTopAngle else profile.topAngle

        if (
            profile.adaptiveTopCalibration &&
            (state.phase == RepPhase.SEEKING_TOP || state.phase == RepPhase.TOP) &&
            angle >= returnTopAngle
        ) {
            // standingAngle only rises, and only in the top phases.
            standingAngle = max(standingAngle ?: angle, angle)
        }
        // Order of precedence: the frozen cycle top, then the standing maximum, then the profile's
        // topAngle.
        val topAngle = if (profile.adaptiveTopCalibration) cycleTopAngle ?: standingAngle ?: profile.topAngle else profile.topAngle
        val depthRange = profile.amplitudeRangeDegrees ?: (profile.topAngle - profile.bottomAngle)
        // Example: top 170 and range 80 at angle 110 give (170 − 110) / 80 = 0.75, clamped to
        // 0..1.
        val liveDepthProgress = ((topAngle - angle) / depthRange).coerceIn(0.0, 1.0)
        peakProgress = max(peakProgress, liveDepthProgress)
        state = state.copy(
            angle = angle,
            confidence = metrics.confidence,
            side = metrics.side,
            issue = null,
            progress = liveDepthProgress.toFloat(),
            peakProgress = peakProgress.toFloat(),
            calibratedTop = if (profile.adaptiveTopCalibration) cycleTopAngle ?: standingAngle else null,
            bottomEligible = metrics.bottomEligible,
            trackingHeld = false,
        )

        // An over-long cycle clears itself and reports REP_TIMEOUT for this frame.
        cycleStart?.let { start ->
            if (timestampMillis - start > profile.maxRepMillis) {
                clearCycle(reason = CounterResetReason.REP_TIMEOUT)
                return state
            }
        }

        val currentTopAngle = if (profile.adaptiveTopCalibration) cycleTopAngle ?: standingAngle else null
        // Once calibrated, returning within the tolerance counts as the top: a calibrated 172 with
        // tolerance 10 gives 162.
        val topReturnAngle = if (state.phase == RepPhase.SEEKING_TOP || currentTopAngle == null) {
            returnTopAngle
        } else {
            currentTopAngle - profile.topReturnToleranceDegrees
        }
        if (angle >= topReturnAngle) {
            bottomSince = null
            bottomSamples = 0
            if (topSince == null) topSince = timestampMillis
            if (timestampMillis - topSince!! >= profile.holdMillis) {
                val duration = cycleStart?.let { timestampMillis - it }
                // A top without a held bottom, or outside the duration bounds, only arms TOP
                // without counting; this covers the first arrival from SEEKING_TOP.
                val counted = reachedBottom && duration != null &&
                    duration in profile.minRepMillis..profile.maxRepMillis
                state = state.copy(
                    reps = if (counted) state.reps + 1 else state.reps,
                    phase = RepPhase.TOP,
                    progress = 0f,
                    peakProgress = peakProgress.toFloat(),
                    resetReason = null,
                )
                reachedBottom = false
                cycleStart = null
                peakProgress = 0.0
                cycleTopAngle = null
                if (profile.adaptiveTopCalibration) standingAngle = max(standingAngle ?: angle, angle)
            }
        } else {
            topSince = null
            when (state.phase) {
                RepPhase.SEEKING_TOP -> Unit
                // The descent begins 8° below the top: top 170 means below 162. This also freezes
                // the cycle's top.
                RepPhase.TOP -> if (angle < topAngle - 8.0) {
                    if (profile.adaptiveTopCalibration) cycleTopAngle = standingAngle ?: topAngle
                    cycleStart = timestampMillis
                    state = state.copy(phase = RepPhase.LOWERING)
                }
                RepPhase.LOWERING -> Unit
                // 12° hysteresis: with a bottom of 90 the rep goes to RISING above 102 and back to
                // BOTTOM at 90 or below.
                RepPhase.BOTTOM -> if (angle > profile.bottomAngle + 12.0) {
                    state = state.copy(phase = RepPhase.RISING)
                }
                RepPhase.RISING -> if (angle <= profile.bottomAngle) {
                    state = state.copy(phase = RepPhase.BOTTOM)
                }
            }
            // Example: top 170, range 80 and ratio 0.9 give a threshold of 98.
            val bottomThresholdAngle = topAngle - depthRange * profile.requiredAmplitudeRatio
            val reachesBottomThreshold = liveDepthProgress >= profile.requiredAmplitudeRatio &&
                metrics.bottomEligible
            // Once bottom timing has started, staying within 12° of the threshold keeps it going,
            // even when bottomEligible turns false.
            val supportsActiveDescent = bottomSince != null && angle <= bottomThresholdAngle + 12.0
            if ((reachesBottomThreshold || supportsActiveDescent) && state.phase != RepPhase.SEEKING_TOP) {
                if (bottomSince == null) bottomSince = timestampMillis
                bottomSamples++
                if (bottomSamples >= 2 && timestampMillis - bottomSince!! >= profile.holdMillis) {
                    reachedBottom = true
                    state = state.copy(phase = RepPhase.BOTTOM)
                }
            } else {
                bottomSince = null
                bottomSamples = 0
            }
        }

        // Progress is zero while seeking the top; otherwise it shows the live depth.
        state = state.copy(
            progress = if (state.phase == RepPhase.SEEKING_TOP) {
                0f
            } else {
                liveDepthProgress.toFloat()
            },
        )
        return state
    }
}
