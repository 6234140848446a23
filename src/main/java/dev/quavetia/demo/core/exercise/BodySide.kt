package dev.quavetia.demo.core.exercise

/** Side of the body whose leg is measured. */
enum class BodySide {
    /** The left side. */
    LEFT,

    /** The right side. */
    RIGHT,
}
