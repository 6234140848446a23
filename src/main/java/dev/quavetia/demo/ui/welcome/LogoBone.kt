/*
 * One segment from (x1, y1) to (x2, y2), plus a millisecond delay.
 */
package dev.quavetia.demo.ui.welcome

data class LogoBone(
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
    val delayMs: Int
)
