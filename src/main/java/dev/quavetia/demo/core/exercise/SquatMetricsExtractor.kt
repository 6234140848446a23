/*
 * Turns one pose frame into squat measurements for a single body side, or into a tracking issue
 * that says why the frame can't be used. Each extract call picks the left or right
 * shoulder-hip-knee-ankle chain and checks its confidence and framing. It then converts the chain
 * to pixels and passes it through a series of geometric gates, returning at the first one that
 * fails. The chosen side and the time it was last accepted persist between calls until reset
 * clears them, which keeps the side stable across frames. Diagnostics fill in as values are
 * computed, so later failures report more geometry than earlier ones.
 */
package dev.quavetia.demo.core.exercise

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.min

class SquatMetricsExtractor(private val profile: SquatProfile) : MetricsExtractor {
    /**
     * Set by any frame that passes the confidence gate, even if that frame then fails a framing or
     * geometry check.
     */
    private var preferredSide: BodySide? = null
    private var preferredSideSeenAt: Long? = null

    override fun reset() {
        preferredSide = null
        preferredSideSeenAt = null
    }

    override fun extract(frame: PoseFrame): Measurement {
        // Landmarks up to index 28 are read below, so a short point list or an empty frame yields
        // NO_BODY before any indexing.
        if (frame.points.size < 33 || frame.width <= 0 || frame.height <= 0) {
            return Measurement(issue = TrackingIssue.NO_BODY)
        }

        fun landmarkIndices(side: BodySide): IntArray = if (side == BodySide.LEFT) {
            intArrayOf(LEFT_SHOULDER, LEFT_HIP, LEFT_KNEE, LEFT_ANKLE)
        } else {
            intArrayOf(RIGHT_SHOULDER, RIGHT_HIP, RIGHT_KNEE, RIGHT_ANKLE)
        }

        // Keeps a NaN confidence from distorting the weakest-point search.
        fun Double.finiteOrZero(): Double = if (isFinite()) this else 0.0

        // A landmark with any non-finite coordinate counts as zero confidence.
        fun confidence(side: BodySide): Double = landmarkIndices(side)
            .minOf { index ->
                val point = frame.points[index]
                if (point.x.isFinite() && point.y.isFinite() && point.confidence.isFinite()) {
                    point.confidence
                } else {
                    0.0
                }
            }

        fun failure(
            diagnostic: MeasurementDiagnostics,
            issue: TrackingIssue,
        ) = Measurement(issue = issue, diagnostics = diagnostic)

        fun pixel(point: PosePoint): Vec = Vec(point.x * frame.width, point.y * frame.height)

        // Copied to a local so the nullable property can be smart-cast.
        val currentPreference = preferredSide
        // The previous side is kept while it is confident or was accepted within the loss window.
        // For example, if it was seen at 1000 ms with a 500 ms window, it is kept through 1500 ms
        // even when weak. Otherwise the side whose weakest landmark is strongest wins.
        val side = when {
            currentPreference != null &&
                (
                    confidence(currentPreference) >= profile.minConfidence ||
                        preferredSideSeenAt?.let { seenAt ->
                            frame.timestampMillis - seenAt <= profile.allowedTrackingLossMillis
                        } == true
                    ) -> currentPreference
            else -> BodySide.entries.maxBy(::confidence)
        }
        var diagnostic = MeasurementDiagnostics(
            side = side,
            weakestPoint = landmarkIndices(side).minBy { index ->
                frame.points[index].confidence.finiteOrZero()
            },
            confidence = confidence(side),
        )
        if (confidence(side) < profile.minConfidence) {
            return failure(diagnostic, TrackingIssue.LOW_CONFIDENCE)
        }

        preferredSide = side
        preferredSideSeenAt = frame.timestampMillis
        val selected = landmarkIndices(side).map { index -> frame.points[index] }
        // Any point within 1.5% of an edge counts as leaving the frame.
        if (selected.any { point -> point.x !in 0.015..0.985 || point.y !in 0.015..0.985 }) {
            return failure(diagnostic, TrackingIssue.OUT_OF_FRAME)
        }

        val pixels = selected.map(::pixel)
        val shoulder = pixels[0]
        val hip = pixels[1]
        val knee = pixels[2]
        val ankle = pixels[3]
        val torso = shoulder.distance(hip)
        val thigh = hip.distance(knee)
        val shin = knee.distance(ankle)
        val kneeAngle = angle(hip, knee, ankle)
        // With y growing downward, this is positive when the hip is above the knee, measured in
        // thigh lengths; a zero-length thigh gives infinity.
        val hipAboveKnee = if (thigh > 0.0) (knee.y - hip.y) / thigh else Double.POSITIVE_INFINITY
        // Zero when the shoulder is straight above the hip; it grows as the trunk leans either
        // way.
        val torsoTilt = degrees(atan2(abs(hip.x - shoulder.x), hip.y - shoulder.y))
        // Shoulder or hip width over torso length, using only pairs that are confident and in
        // frame. It is 0 when neither pair qualifies, and 0 then passes the span check.
        val lateralSpan = listOf(
            LEFT_SHOULDER to RIGHT_SHOULDER,
            LEFT_HIP to RIGHT_HIP,
        )
            .filter { (leftIndex, rightIndex) ->
                listOf(frame.points[leftIndex], frame.points[rightIndex]).all { point ->
                    point.confidence >= profile.minConfidence &&
                        point.x in 0.015..0.985 &&
                        point.y in 0.015..0.985
                }
            }
            .maxOfOrNull { (leftIndex, rightIndex) ->
                val width = pixel(frame.points[leftIndex])
                    .distance(pixel(frame.points[rightIndex]))
                if (torso <= 0.0) 0.0 else width / torso
            }
            ?: 0.0
        diagnostic = diagnostic.copy(
            angle = kneeAngle,
            hipAboveKneeRatio = hipAboveKnee,
            lateralSpanRatio = lateralSpan,
            torsoTiltDegrees = torsoTilt,
        )

        // Example: a 1080x1920 frame with ratio 0.3 needs the three segments to total at least 576
        // px.
        if (torso + thigh + shin < frame.width.coerceAtLeast(frame.height) * profile.minBodySpanRatio) {
            return failure(diagnostic, TrackingIssue.MOVE_CLOSER)
        }
        // A torso under one pixel always fails. Unless front views are allowed, the check also
        // fails when either leg segment is shorter than minLegTorsoRatio torso lengths.
        if (
            torso < 1.0 ||
            (!profile.allowFrontView && min(thigh, shin) < torso * profile.minLegTorsoRatio)
        ) {
            return failure(diagnostic, TrackingIssue.SQUAT_SIDE_VIEW)
        }
        if (!profile.allowFrontView && lateralSpan > profile.maxLateralSpanRatio) {
            return failure(diagnostic, TrackingIssue.SQUAT_SIDE_VIEW)
        }
        // The ankle must sit below the knee by 15% of the shin and below the hip by 15% of the
        // whole leg, so legs pointing sideways or upward fail along with an over-tilted trunk.
        if (
            torsoTilt > profile.maxTorsoTiltDegrees ||
            ankle.y - knee.y < shin * 0.15 ||
            ankle.y - hip.y < (thigh + shin) * 0.15
        ) {
            return failure(diagnostic, TrackingIssue.UPRIGHT)
        }

        // The last flag holds when the hip is at most maxHipAboveKneeRatio thigh lengths above the
        // knee; for example, thigh 200 px and ratio 0.1 allow 20 px. Turning off useHipDepthGate
        // makes it always true.
        return Measurement(
            RepMetrics(
                kneeAngle,
                angle(shoulder, hip, ankle),
                kneeAngle,
                confidence(side),
                side,
                !profile.useHipDepthGate ||
                    hip.y >= knee.y - profile.maxHipAboveKneeRatio * thigh,
            ),
            diagnostics = diagnostic,
        )
    }

    /**
     * Landmark slots in the 33-point layout required at the top of extract.
     */
    private companion object {
        const val LEFT_SHOULDER = 11
        const val RIGHT_SHOULDER = 12
        const val LEFT_HIP = 23
        const val RIGHT_HIP = 24
        const val LEFT_KNEE = 25
        const val RIGHT_KNEE = 26
        const val LEFT_ANKLE = 27
        const val RIGHT_ANKLE = 28
    }
}
