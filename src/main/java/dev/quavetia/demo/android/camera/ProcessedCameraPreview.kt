/*
 * Draws the newest analysed camera frame scaled to fill the view, with the pose skeleton on top. A
 * FrameProjection built from the image and view sizes places both the bitmap and each normalized
 * landmark in view pixels. Landmarks that fall outside the view get no point, and lines or dots
 * touching them are skipped. Each mark is coloured by whether its detector confidence reaches the
 * frame's threshold. Mirroring flips image and marks together.
 */
package dev.quavetia.demo.android.camera

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.camera_preview
import dev.quavetia.demo.ui.theme.DemoTheme
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource

/** Landmark pairs of the segments the core measures: shoulders, torso sides, hips and both legs. */
private val segments = listOf(11 to 12, 11 to 23, 12 to 24, 23 to 24, 23 to 25, 25 to 27, 24 to 26, 26 to 28)

/**
 * The latest analysed frame filling the area, aspect kept and overflow cropped, with its landmarks
 * drawn over it; the loading content until a frame arrives.
 */
@Composable
internal fun ProcessedCameraPreview(state: CaptureState, modifier: Modifier) {
    val frame = state.frame
    Box(modifier.background(DemoTheme.cameraBackground), contentAlignment = Alignment.Center) {
        if (frame == null) {
            cameraLoadingContent()
            return@Box
        }
        // The ImageBitmap wrapper is rebuilt only when a new Android bitmap arrives, not on every
        // recomposition.
        val image = remember(frame.bitmap) { frame.bitmap.asImageBitmap() }
        val description = stringResource(Res.string.camera_preview)
        Canvas(Modifier.fillMaxSize().semantics { contentDescription = description }) {
            // A null projection, for example from a zero-sized canvas during layout, leaves the
            // canvas empty for this pass.
            val projection = FrameProjection.create(image.width, image.height, size.width, size.height) ?: return@Canvas
            // The crop is even on both sides, so mirroring about the centre keeps image and marks aligned.
            scale(if (frame.mirrored) -1f else 1f, 1f) {
                drawImage(
                    image,
                    dstOffset = IntOffset(projection.offsetX.roundToInt(), projection.offsetY.roundToInt()),
                    dstSize = IntSize((image.width * projection.scale).roundToInt(), (image.height * projection.scale).roundToInt()),
                )
                // The point list has the same length and order as the landmarks, so skeleton
                // indices address both lists; a null entry is a landmark that lies outside the
                // view.
                val points = frame.landmarks.map { point ->
                    projection.point(point.x, point.y, image.width, image.height)?.let { (x, y) -> Offset(x, y) }
                }
                // This is only called for indices that already passed getOrNull on the point list,
                // so the landmark lookup stays in range.
                fun ready(index: Int) = frame.landmarks[index].confidence >= frame.minConfidence
                fun color(ready: Boolean) = if (ready) DemoTheme.pointReady else DemoTheme.pointWaiting
                // A landmark list shorter than a segment's indices skips that segment instead of
                // failing.
                for ((from, to) in segments) {
                    val start = points.getOrNull(from) ?: continue
                    val end = points.getOrNull(to) ?: continue
                    // The wide shadow stroke is drawn first so the coloured stroke sits on top of
                    // it. A segment shows as ready only if both ends qualify: with a threshold of
                    // 0.5, ends at 0.9 and 0.4 draw in the waiting colour.
                    drawLine(DemoTheme.overlayShadow, start, end, DemoTheme.lineShadowWidth.toPx(), StrokeCap.Round)
                    drawLine(color(ready(from) && ready(to)), start, end, DemoTheme.lineWidth.toPx(), StrokeCap.Round)
                }
                // Dots are drawn after all lines, so joints cover the line ends; the shadow circle
                // again goes underneath.
                points.forEachIndexed { index, point ->
                    if (point == null) return@forEachIndexed
                    drawCircle(DemoTheme.overlayShadow, DemoTheme.pointShadowRadius.toPx(), point)
                    drawCircle(color(ready(index)), DemoTheme.pointRadius.toPx(), point)
                }
            }
        }
    }
}
