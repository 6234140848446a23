package dev.quavetia.demo.core.exercise

import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.hypot

/** A point or offset in one plane, such as pixels of a frame. */
data class Vec(
    val x: Double,
    val y: Double,
) {
    fun distance(other: Vec): Double = hypot(x - other.x, y - other.y)
}

/** The angle at [b] between the rays to [a] and [c], in degrees; NaN when either ray has no length. */
fun angle(a: Vec, b: Vec, c: Vec): Double {
    val first = Vec(a.x - b.x, a.y - b.y)
    val second = Vec(c.x - b.x, c.y - b.y)
    val cosine = (first.x * second.x + first.y * second.y) /
        (hypot(first.x, first.y) * hypot(second.x, second.y))
    return degrees(acos(cosine.coerceIn(-1.0, 1.0)))
}

fun degrees(radians: Double): Double = radians * 180.0 / PI
