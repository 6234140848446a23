/*
 * Bundles an outline path string and center point with the glyph's bones and joints.
 */
package dev.quavetia.demo.ui.welcome

data class LogoGlyph(
    val path: String,
    val centerX: Float,
    val centerY: Float,
    val bones: List<LogoBone>,
    val joints: List<LogoJoint>
)
