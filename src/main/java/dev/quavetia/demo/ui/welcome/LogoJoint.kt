/*
 * A point (x, y) carrying four radius-and-delay pairs: halo, ring, core and ripple.
 */
package dev.quavetia.demo.ui.welcome

data class LogoJoint(
    val x: Float,
    val y: Float,
    val haloRadius: Float,
    val haloDelay: Int,
    val ringRadius: Float,
    val ringDelay: Int,
    val coreRadius: Float,
    val coreDelay: Int,
    val rippleRadius: Float,
    val rippleDelay: Int
)
