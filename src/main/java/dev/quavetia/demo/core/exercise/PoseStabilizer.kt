package dev.quavetia.demo.core.exercise

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Temporal noise filter for a stream of pose estimates.
 *
 * This applies two independent layers:
 *
 * - **robust admission**: non-finite or low-confidence points, coordinates outside the normalized
 *   image, and temporal jumps that exceed a body-relative movement gate are reported with zero
 *   confidence. Large jumps are held as candidates. After a candidate persists for enough samples
 *   and time, the tracker accepts the new position. If a joint is not accepted for longer than a
 *   fixed gap, it reacquires independently because the old state is no longer predictive;
 * - **One Euro filtering**: accepted coordinates pass through an adaptive low-pass filter.
 *
 * The stabilizer is stateful. The input and output use image-normalized coordinates in the
 * `[0, 1]` domain.
 */
class PoseStabilizer(
    /** Points below this confidence are reported with zero confidence. */
    private val minConfidence: Double = MIN_CONFIDENCE,
    /** Lower values smooth a settled pose harder; higher values follow fast motion. */
    private val minCutoffHz: Double = MIN_CUTOFF_HZ,
    /** Positive values reduce lag during fast coordinate changes. */
    private val speedCoefficient: Double = SPEED_COEFFICIENT,
    /** Cutoff for smoothing the coordinate derivative. */
    private val derivativeCutoffHz: Double = DERIVATIVE_CUTOFF_HZ,
    /** Continuous tracking absence after which old positions are discarded instead of predicted. */
    private val maxGapMillis: Long = MAX_GAP_MILLIS,
    /** Maximum joint speed, in body lengths per second, before a movement is treated as a jump. */
    private val maxJointSpeedBodyLengths: Double = MAX_JOINT_SPEED_BODY_LENGTHS,
    /** How long a jump must persist before the joint reacquires at the new position. */
    private val reacquireMillis: Long = REACQUIRE_MS,
) {
    private var joints = mutableListOf<Joint?>()
    private var width = 0
    private var height = 0
    private var lastTimestamp: Long? = null
    private var lastPoints: List<PosePoint> = emptyList()
    private var bodyScale: Double? = null

    init {
        require(minConfidence in 0.0..1.0)
        require(minCutoffHz.isFinite() && minCutoffHz > 0.0)
        require(speedCoefficient.isFinite() && speedCoefficient >= 0.0)
        require(derivativeCutoffHz.isFinite() && derivativeCutoffHz > 0.0)
        require(maxGapMillis > 0)
        require(maxJointSpeedBodyLengths.isFinite() && maxJointSpeedBodyLengths > 0.0)
        // A reacquire time above the gap could never complete, because the joint would be
        // discarded first.
        require(reacquireMillis in 1..maxGapMillis)
    }

    /** Clears all filter history, including tracked joints, frame size and body scale. */
    fun reset() {
        joints.clear()
        lastTimestamp = null
        lastPoints = emptyList()
        width = 0
        height = 0
        bodyScale = null
    }

    /** Returns the frame with stabilized points. Duplicate/non-forward timestamps replay the last output. */
    fun filter(frame: PoseFrame): PoseFrame {
        // Frames that are not strictly newer replay the last output, so every existing joint has
        // acceptedAt below the current timestamp and dt stays positive in Coordinate.update.
        lastTimestamp?.let { previous ->
            if (frame.timestampMillis <= previous) return frame.copy(points = lastPoints)
        }
        if (frame.width <= 0 || frame.height <= 0) {
            reset()
            return frame.copy(points = emptyList())
        }
        // An empty frame keeps joint state but records its timestamp, so a later replay returns no
        // points.
        if (frame.points.isEmpty()) {
            lastTimestamp = frame.timestampMillis
            lastPoints = emptyList()
            return frame
        }

        val frameGapInvalidatedHistory = lastTimestamp?.let {
            frame.timestampMillis - it > maxGapMillis
        } ?: false
        // Joints are matched by list position, so any change in point count, frame size or a gap
        // over maxGapMillis drops all history.
        val layoutChanged = frame.width != width ||
            frame.height != height ||
            joints.size != frame.points.size ||
            frameGapInvalidatedHistory
        if (layoutChanged) {
            reset()
            width = frame.width
            height = frame.height
            joints = MutableList(frame.points.size) { null }
        }
        // Scale normalized coordinates to one square plane, so distance calculations compare
        // equal movement along both axes.
        val longestEdge = maxOf(frame.width, frame.height).toDouble()
        // Example: 1280x720 gives xScale 1.0 and yScale 0.5625.
        val xScale = frame.width / longestEdge
        val yScale = frame.height / longestEdge
        // An earlier frame's scale wins. On the first frame it is estimated from the raw input,
        // falling back to 0.25 when fewer than two segments are usable.
        val scale = bodyScale ?: estimateBodyScale(frame.points, xScale, yScale) ?: 0.25

        val filtered = ArrayList<PosePoint>(frame.points.size)
        for (index in frame.points.indices) {
            val source = frame.points[index]
            var joint = joints[index]
            // If this specific joint has not been accepted for longer than the gap limit, its
            // remembered position is stale. Other landmarks may continue to track normally.
            if (joint != null && frame.timestampMillis - joint.acceptedAt > maxGapMillis) {
                joints[index] = null
                joint = null
            }
            if (!isUsable(source)) {
                // An unusable sample breaks a pending jump, so reacquisition needs consecutive
                // usable samples.
                if (joint != null) joint.candidate = null
                filtered += source.copy(confidence = 0.0)
                continue
            }

            val metricX = source.x * xScale
            val metricY = source.y * yScale
            // Measured from the joint's last acceptance, not the previous frame, so the gate
            // widens while a joint is being rejected.
            val dt = if (joint != null) (frame.timestampMillis - joint.acceptedAt) / 1_000.0 else 0.0
            // 0.15 body lengths absorbs detector noise; motion beyond the speed limit is held as
            // a possible reacquisition instead of being averaged into the current landmark.
            val normalGate = scale * (0.15 + maxJointSpeedBodyLengths * dt)
            // While a candidate is pending, the gate is frozen at its value when the jump began,
            // so elapsed time alone cannot let the jump pass as normal motion.
            val gate = joint?.candidate?.let { normalGate.coerceAtMost(joint.candidateGate) } ?: normalGate
            val impulsive = joint != null && hypot(metricX - joint.x.raw, metricY - joint.y.raw) > gate
            if (impulsive) {
                val current = checkNotNull(joint)
                val candidateGap = (frame.timestampMillis - current.candidateAt) / 1_000.0
                val consistent = current.candidate?.let {
                    // Consecutive candidates must stay within the speed gate of each other,
                    // measured over the time between them.
                    it.distance(Vec(metricX, metricY)) <= scale * (0.15 + maxJointSpeedBodyLengths * candidateGap)
                } == true
                // An inconsistent jump starts a new candidate and restarts the sample and time
                // count.
                if (!consistent) {
                    current.candidateSince = frame.timestampMillis
                    current.candidateSamples = 0
                    current.candidateGate = gate
                }
                current.candidate = Vec(metricX, metricY)
                current.candidateAt = frame.timestampMillis
                current.candidateSamples += 1
                // Both conditions apply. At 30 fps, samples at 0, 33, 67 and 100 ms accept on the
                // fourth, since three samples span only 67 ms.
                val persistentEnough = current.candidateSamples >= REACQUIRE_SAMPLES &&
                    frame.timestampMillis - current.candidateSince >= reacquireMillis
                if (!persistentEnough) {
                    filtered += source.copy(confidence = 0.0)
                } else {
                    // Accept a persistent candidate as the joint's new position.
                    joints[index] = Joint(
                        Coordinate(metricX),
                        Coordinate(metricY),
                        frame.timestampMillis,
                    )
                    filtered += source
                }
                continue
            }

            if (joint != null) {
                joint.candidate = null
                joint.acceptedAt = frame.timestampMillis
                // Filtering runs in the square plane, then the result is divided back into
                // normalized coordinates.
                filtered += source.copy(
                    x = joint.x.update(metricX, dt, minCutoffHz, speedCoefficient, derivativeCutoffHz) / xScale,
                    y = joint.y.update(metricY, dt, minCutoffHz, speedCoefficient, derivativeCutoffHz) / yScale,
                )
            } else {
                joints[index] = Joint(
                    Coordinate(metricX),
                    Coordinate(metricY),
                    frame.timestampMillis,
                )
                filtered += source
            }
        }
        // Built from the output, so points reported with zero confidence are skipped whenever
        // minConfidence is above zero. Each update moves the scale 10% toward the new estimate.
        estimateBodyScale(filtered, xScale, yScale)?.let { current ->
            bodyScale = bodyScale?.let { previous -> 0.9 * previous + 0.1 * current } ?: current
        }
        lastTimestamp = frame.timestampMillis
        lastPoints = filtered
        return frame.copy(points = filtered)
    }

    /** A point is usable when it is finite, confident enough and inside the normalized image. */
    private fun isUsable(point: PosePoint): Boolean =
        point.confidence.isFinite() &&
            point.confidence >= minConfidence &&
            point.x.isFinite() &&
            point.y.isFinite() &&
            point.x.inUnit() &&
            point.y.inUnit()

    private fun Double.inUnit(): Boolean = this in 0.0..1.0

    /**
     * Estimates the body scale as the median of the usable shoulder-hip, hip-knee and knee-ankle
     * segment lengths, or null when fewer than two segments are usable.
     */
    private fun estimateBodyScale(points: List<PosePoint>, xScale: Double, yScale: Double): Double? {
        // Landmark indices of shoulder-hip, hip-knee and knee-ankle pairs on both sides.
        val pairs = listOf(
            11 to 23,
            12 to 24,
            23 to 25,
            24 to 26,
            25 to 27,
            26 to 28,
        )
        val samples = pairs.mapNotNull { (a, b) ->
            val first = points.getOrNull(a) ?: return@mapNotNull null
            val second = points.getOrNull(b) ?: return@mapNotNull null
            if (!isUsable(first) || !isUsable(second)) return@mapNotNull null
            // Segments shorter than 0.02 are dropped as degenerate.
            hypot((first.x - second.x) * xScale, (first.y - second.y) * yScale).takeIf { it >= 0.02 }
        }.sorted()
        // With an even count this takes the upper middle. For four sorted samples it returns the
        // third.
        return samples.getOrNull(samples.size / 2).takeIf { samples.size >= 2 }
    }

    private class Joint(
        val x: Coordinate,
        val y: Coordinate,
        var acceptedAt: Long,
        var candidate: Vec? = null,
        var candidateAt: Long = 0L,
        var candidateSince: Long = 0L,
        var candidateSamples: Int = 0,
        var candidateGate: Double = 0.0,
    )

    /** One adaptive one-dimensional channel in the One Euro filter. */
    private class Coordinate(input: Double) {
        /**
         * The last accepted unfiltered input, used for the jump test and the velocity estimate.
         */
        var raw: Double = input
            private set
        private var value: Double = input
        private var velocity = 0.0

        fun update(
            input: Double,
            dt: Double,
            minCutoff: Double,
            beta: Double,
            derivativeCutoff: Double,
        ): Double {
            val derivativeAlpha = alpha(derivativeCutoff, dt)
            velocity += derivativeAlpha * ((input - raw) / dt - velocity)
            // Faster motion raises the cutoff, trading smoothing for less lag.
            val cutoff = minCutoff + beta * abs(velocity)
            val positionAlpha = alpha(cutoff, dt)
            value += positionAlpha * (input - value)
            raw = input
            return value
        }

        /**
         * Example: cutoff 2 Hz, dt 0.033 gives 1 / (1 + 1 / 0.415) ≈ 0.29.
         */
        private fun alpha(cutoff: Double, dt: Double): Double =
            1.0 / (1.0 + 1.0 / (2.0 * PI * cutoff * dt))
    }

    private companion object {
        const val MIN_CONFIDENCE = 0.6

        const val MIN_CUTOFF_HZ = 2.0

        const val SPEED_COEFFICIENT = 12.0

        const val DERIVATIVE_CUTOFF_HZ = 1.0

        const val MAX_GAP_MILLIS = 450L

        const val MAX_JOINT_SPEED_BODY_LENGTHS = 8.0

        const val REACQUIRE_MS = 100L

        /** Number of consistent candidate samples required before a joint reacquires. */
        const val REACQUIRE_SAMPLES = 3
    }
}
