package dev.quavetia.demo.ui.welcome

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Draws the hero [image], composed off the main thread into a raster fitted to the measured viewport.
 * Nothing is drawn until a raster for the current viewport and radius is ready.
 */
@Composable
fun WelcomeHero(image: ImageBitmap, modifier: Modifier = Modifier) {
    var viewport by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    val radiusPx = with(density) { WelcomeTheme.softenRadius.toPx() }
    val key = HeroRasterKey(image, viewport, radiusPx)
    val prepared by
        produceState<PreparedHero?>(null, key) {
            // Clears the previous raster as soon as the key changes.
            value = null
            // The viewport is zero until the first measurement; nothing is produced then.
            if (viewport.width <= 0 || viewport.height <= 0) return@produceState
            value =
                try {
                    withContext(Dispatchers.Default) {
                        val context = currentCoroutineContext()
                        context.ensureActive()
                        val size = heroRasterSize(IntSize(image.width, image.height), key.viewport)
                        val composed = ImageBitmap(size.width, size.height)
                        // Scale the blur radius from viewport pixels to raster pixels.
                        val rasterRadius =
                            (key.radiusPx * min(size.width.toFloat() / key.viewport.width, size.height.toFloat() / key.viewport.height))
                                .roundToInt()
                                .coerceAtLeast(1)
                        // Density 1 makes one draw unit equal one raster pixel.
                        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, androidx.compose.ui.graphics.Canvas(composed), Size(size.width.toFloat(), size.height.toFloat())) {
                            composeHero(image, rasterRadius) { context.ensureActive() }
                        }
                        // A raster finished after cancellation is not published.
                        context.ensureActive()
                        PreparedHero(key, composed)
                    }
                } catch (cancelled: CancellationException) {
                    // Rethrown so cancellation still propagates instead of becoming a null result.
                    throw cancelled
                } catch (_: Exception) {
                    // Any other failure leaves the hero undrawn.
                    null
                }
        }
    // Right after the key changes, the state still holds the previous raster until the producer
    // runs, so only a matching key is drawn.
    val current = prepared?.takeIf { it.key == key }
    // Replacing this callback changes DrawModifier's equality, so a resize cannot keep painting the old raster.
    val drawHero: DrawScope.() -> Unit =
        remember(current) {
            {
                // The raster may be smaller than the canvas; it is stretched to fill it.
                current?.let { drawImage(it.bitmap, dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()), filterQuality = FilterQuality.High) }
            }
        }
    Canvas(
        // The tag goes outside the caller's modifier, which may clear the semantics of what it wraps.
        modifier = (if (current != null) Modifier.testTag("welcome_hero_ready") else Modifier).then(modifier).onSizeChanged { viewport = it },
        onDraw = drawHero,
    )
}

/**
 * Fits the viewport's aspect ratio into at most as many pixels as the source has, capped at 1,600,000 pixels,
 * and never larger than the viewport. Returns [IntSize.Zero] for an empty source or viewport.
 */
fun heroRasterSize(source: IntSize, viewport: IntSize): IntSize {
    if (source.width <= 0 || source.height <= 0 || viewport.width <= 0 || viewport.height <= 0) {
        return IntSize.Zero
    }
    val maxPixels = min(source.width.toLong() * source.height, WelcomeTheme.maxHeroRasterPixels)
    // Example: a 2000×1600 viewport (3.2M pixels) with a large source gives scale √(1.6M/3.2M) ≈
    // 0.707, so 1414×1131 ≈ 1,599,234 pixels.
    val scale = min(1.0, sqrt(maxPixels.toDouble() / (viewport.width.toLong() * viewport.height.toLong())))
    var width = (viewport.width * scale).toInt().coerceAtLeast(1)
    var height = (viewport.height * scale).toInt().coerceAtLeast(1)
    // Truncation and the minimum of 1 can still exceed the budget on extreme shapes. Example: a
    // 1×1 source and a 100×1 viewport give 10×1, so width is cut back to 1.
    if (width.toLong() * height.toLong() > maxPixels) {
        if (width >= height) width = (maxPixels / height).toInt().coerceAtLeast(1)
        else height = (maxPixels / width).toInt().coerceAtLeast(1)
    }
    return IntSize(width, height)
}

/** Draws the sharp [image] masked to its upper part and a 3×3 blurred copy masked to its lower part, then fades
 * the bottom out. [checkActive] is called between passes and inside the blur loop so the work can be cancelled. */
internal fun DrawScope.composeHero(image: ImageBitmap, radius: Int, checkActive: () -> Unit) {
    drawRect(Color.Transparent, blendMode = BlendMode.Clear)
    val plus = Paint().apply { blendMode = BlendMode.Plus }
    val sharpMask = Brush.verticalGradient(0f to Color.White, WelcomeTheme.softStart to Color.White, WelcomeTheme.softEnd to Color.Transparent, 1f to Color.Transparent)
    val softMask = Brush.verticalGradient(0f to Color.Transparent, WelcomeTheme.softStart to Color.Transparent, WelcomeTheme.softEnd to Color.White, 1f to Color.White)
    val fade = Brush.verticalGradient(0f to Color.White, WelcomeTheme.fadeStart to Color.White, WelcomeTheme.fadeEnd to Color.Transparent, 1f to Color.Transparent)
    // Extend the layer by the blur radius so offset copies are not clipped at the edges.
    val layerBounds = Rect(-radius.toFloat(), -radius.toFloat(), size.width + radius, size.height + radius)
    val dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
    val nativeCanvas = drawContext.canvas
    // Both layers composite with Plus; the sharp and soft masks sum to white at every height, so
    // together they cover the image fully while crossfading between 48% and 68%.
    nativeCanvas.saveLayer(layerBounds, plus)
    try {
        drawImage(image, dstSize = dstSize, filterQuality = FilterQuality.High)
        drawRect(sharpMask, blendMode = BlendMode.DstIn)
    } finally {
        nativeCanvas.restore()
    }
    checkActive()
    // Blur only the lower part: a weighted sum of nine offset copies, masked in below the sharp image.
    val softTop = (size.height * WelcomeTheme.softStart - radius).coerceAtLeast(0f)
    nativeCanvas.saveLayer(Rect(layerBounds.left, softTop, layerBounds.right, layerBounds.bottom), plus)
    try {
        withTransform({ clipRect(layerBounds.left, softTop, layerBounds.right, layerBounds.bottom) }) {
            for (y in -1..1) for (x in -1..1) {
                checkActive()
                // Kernel weights are 1, 2, 1 per axis over 16, so the centre gets 4/16, edges 2/16
                // and corners 1/16; the nine sum to exactly 1, keeping the blurred copy at full
                // opacity.
                val alpha = (if (x == 0) 2 else 1) * (if (y == 0) 2 else 1) / 16f
                drawImage(
                    image,
                    dstOffset = IntOffset(x * radius, y * radius),
                    dstSize = dstSize,
                    alpha = alpha,
                    blendMode = BlendMode.Plus,
                    filterQuality = FilterQuality.High,
                )
            }
            drawRect(softMask, blendMode = BlendMode.DstIn)
        }
    } finally {
        nativeCanvas.restore()
    }
    checkActive()
    // Applied to the combined result: opaque to 65% height, transparent from 85%.
    drawRect(fade, blendMode = BlendMode.DstIn)
}
