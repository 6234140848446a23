/*
 * Defines the fixed set of tracking issue values, each a singleton ordered by declaration.
 */
package dev.quavetia.demo.core.exercise

enum class TrackingIssue {
    NO_BODY,
    LOW_CONFIDENCE,
    OUT_OF_FRAME,
    MOVE_CLOSER,
    SIDE_VIEW,
    BODY_LINE,
    STRAIGHT_LEGS,
    HAND_POSITION,
    SQUAT_SIDE_VIEW,
    UPRIGHT,
}
