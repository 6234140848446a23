/*
 * Maps normalized landmark coordinates onto a view that the frame fills in center-crop style:
 * create picks the larger of the two scale factors and centres the result. For a 640x480 frame in
 * a 1080x1080 view, scale is 2.25 and offsetX is -180.
 */
package dev.quavetia.demo.android.camera

import kotlin.math.max

data class FrameProjection(
    val scale: Float,
    val offsetX: Float,
    val offsetY: Float,
    val width: Float,
    val height: Float
) {
    fun point(
        x: Double,
        y: Double,
        frameWidth: Int,
        frameHeight: Int
    ): Pair<Float, Float>? {
        if (!x.isFinite() || !y.isFinite() || x !in 0.0..1.0 || y !in 0.0..1.0) {
            return null
        }
        val px = offsetX + x.toFloat() * frameWidth * scale
        val py = offsetY + y.toFloat() * frameHeight * scale
        // Points in the cropped margin return null. With the numbers above, x=0.05 maps to -108.
        return if (px in 0f..width && py in 0f..height) px to py else null
    }

    companion object {
        fun create(
            frameWidth: Int,
            frameHeight: Int,
            width: Float,
            height: Float
        ): FrameProjection? {
            // Zero or negative sizes yield no projection instead of a division by zero.
            if (frameWidth <= 0 || frameHeight <= 0 || width <= 0f || height <= 0f) {
                return null
            }
            val fit = max(width / frameWidth, height / frameHeight)
            return FrameProjection(
                scale = fit,
                offsetX = (width - frameWidth * fit) / 2f,
                offsetY = (height - frameHeight * fit) / 2f,
                width = width,
                height = height
            )
        }
    }
}
