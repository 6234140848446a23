package dev.quavetia.demo.ui.welcome

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize

/**
 * Keys a raster on the source image, viewport size and radius in pixels.
 */
internal class HeroRasterKey(
    val image: ImageBitmap,
    val viewport: IntSize,
    val radiusPx: Float
) {
    // The source image is compared by identity, not by content.
    override fun equals(other: Any?): Boolean =
        other is HeroRasterKey &&
            image === other.image &&
            viewport == other.viewport &&
            radiusPx == other.radiusPx

    /**
     * Combines the same three fields equals compares, using the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + viewport.hashCode()
        return 31 * result + radiusPx.hashCode()
    }
}

/** Cached raster paired with the key it was made for. */
internal data class PreparedHero(
    val key: HeroRasterKey,
    val bitmap: ImageBitmap
)
