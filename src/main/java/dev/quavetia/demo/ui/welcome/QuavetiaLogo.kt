/*
 * Draws the animated brand logo on a Compose Canvas. Glyph data from WelcomeLogoArtwork is turned
 * once into parsed paths and gradient brushes by cacheGlyph. A LaunchedEffect then drives an
 * Animatable clock linearly from 0 to the timeline duration. Each draw pass maps that clock
 * through WelcomeLogoTimeline and reads per-glyph and per-joint alpha and scale values from it.
 * Layers go down in order: glyph fills, then skeleton bones and joints, then a sweeping highlight
 * strip, all in artwork units scaled to the canvas size.
 */
package dev.quavetia.demo.ui.welcome

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.welcome_brand

import kotlin.math.max
import kotlin.math.min

import org.jetbrains.compose.resources.stringResource

@Composable
fun QuavetiaLogo(modifier: Modifier = Modifier) {
    // Remembered so that path parsing and brush building run once per composition instance, not on
    // every frame.
    val glyphs = remember { WelcomeLogoArtwork.glyphs.map(::cacheGlyph) }
    val time = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // This can be null when the context holds no MotionDurationScale; the null check below then
    // animates normally, and frameTime gets 1f.
    val motionScale = scope.coroutineContext[MotionDurationScale]

    // Keyed on Unit, so it runs once on entering composition and is not restarted by
    // recomposition.
    LaunchedEffect(Unit) {
        // With animations disabled, jump straight to the final frame.
        if (motionScale?.scaleFactor == 0f) {
            time.snapTo(WelcomeLogoTimeline.durationMs.toFloat())
        } else {
            time.animateTo(
                WelcomeLogoTimeline.durationMs.toFloat(),
                tween(WelcomeLogoTimeline.durationMs, easing = LinearEasing),
            )
        }
    }
    // The gradient spans x 0 to 22 in local units, matching the 22-wide rect below, so the
    // translate moves brush and rect together.
    val highlight = remember {
        Brush.horizontalGradient(
            listOf(WelcomeTheme.scanTransparent, WelcomeTheme.scanHighlight, WelcomeTheme.scanTransparent),
            startX = 0f,
            endX = 22f,
        )
    }
    val brandDescription = stringResource(Res.string.welcome_brand)
    // The aspect ratio makes the two scale factors below equal, so glyphs are not stretched;
    // clipping keeps the moving strip and enlarged circles inside the bounds.
    Canvas(
        modifier = modifier
            .aspectRatio(WelcomeLogoArtwork.width / WelcomeLogoArtwork.height)
            .clipToBounds()
            .semantics { contentDescription = brandDescription },
    ) {
        // Reading time.value inside the draw lambda means each animation tick redraws the canvas
        // without recomposing it.
        val current = WelcomeLogoTimeline.frameTime(time.value, motionScale?.scaleFactor ?: 1f)
        // Artwork coordinates use a 146 x 44 view box.
        scale(size.width / WelcomeLogoArtwork.width, size.height / WelcomeLogoArtwork.height, Offset.Zero) {
            // Fills are drawn first so every skeleton layer paints over them.
            glyphs.forEachIndexed { glyphIndex, glyph ->
                drawPath(
                    glyph.path,
                    WelcomeTheme.glyph,
                    alpha = WelcomeLogoTimeline.glyphOpacity(current, glyphIndex),
                )
            }
            // The bones[boneIndex], halos[jointIndex] and cores[jointIndex] lookups rely on
            // cacheGlyph mapping each list in the same order as the source data.
            glyphs.forEachIndexed { glyphIndex, glyph ->
                val glyphAlpha = WelcomeLogoTimeline.skeletonOpacity(current, glyphIndex)
                // This returns from the lambda only, so the loop moves on to the next glyph.
                if (glyphAlpha <= 0f) return@forEachIndexed
                val pivot = Offset(glyph.source.centerX, glyph.source.centerY)
                // Scaling about the glyph centre makes the skeleton grow or shrink in place.
                scale(WelcomeLogoTimeline.skeletonScale(current, glyphIndex), pivot) {
                    glyph.source.bones.forEachIndexed { boneIndex, bone ->
                        val start = Offset(bone.x1, bone.y1)
                        val end = Offset(bone.x2, bone.y2)
                        // The line end is interpolated by progress: a bone from (10,4) to (10,20)
                        // at progress 0.5 is drawn to (10,12).
                        val progress = WelcomeLogoTimeline.boneProgress(current, bone.delayMs)
                        drawLine(
                            glyph.bones[boneIndex],
                            start,
                            Offset(
                                x = start.x + ((end.x - start.x) * progress),
                                y = start.y + ((end.y - start.y) * progress),
                            ),
                            strokeWidth = WelcomeLogoArtwork.boneWidth,
                            cap = StrokeCap.Round,
                            alpha = glyphAlpha * WelcomeLogoTimeline.boneOpacity(current, bone.delayMs),
                        )
                    }
                    // Each joint stacks four layers in draw order: halo, ripple outline, ring,
                    // then core on top.
                    glyph.source.joints.forEachIndexed { jointIndex, joint ->
                        val centre = Offset(joint.x, joint.y)
                        scale(WelcomeLogoTimeline.haloScale(current, joint.haloDelay), centre) {
                            drawCircle(
                                glyph.halos[jointIndex],
                                radius = joint.haloRadius,
                                center = centre,
                                alpha = WelcomeLogoTimeline.haloOpacity(current, joint.haloDelay) * glyphAlpha,
                            )
                        }
                        scale(WelcomeLogoTimeline.rippleScale(current, joint.rippleDelay), centre) {
                            drawCircle(
                                LogoColors.joint,
                                radius = joint.rippleRadius,
                                center = centre,
                                alpha = glyphAlpha * WelcomeLogoTimeline.rippleOpacity(current, joint.rippleDelay),
                                style = Stroke(WelcomeLogoArtwork.rippleWidth),
                            )
                        }
                        // The ring is a white fill plus a stroked outline sharing one scale and
                        // opacity.
                        scale(WelcomeLogoTimeline.popScale(current, joint.ringDelay), centre) {
                            val opacity = glyphAlpha * WelcomeLogoTimeline.popOpacity(current, joint.ringDelay)
                            drawCircle(Color.White, joint.ringRadius, centre, alpha = opacity)
                            drawCircle(LogoColors.joint, joint.ringRadius, centre, alpha = opacity, style = Stroke(WelcomeLogoArtwork.ringWidth))
                        }
                        // This uses the same pop curve as the ring, but with coreDelay, so the
                        // core can pop at its own time.
                        scale(WelcomeLogoTimeline.popScale(current, joint.coreDelay), centre) {
                            drawCircle(
                                glyph.cores[jointIndex],
                                radius = joint.coreRadius,
                                center = centre,
                                alpha = glyphAlpha * WelcomeLogoTimeline.popOpacity(current, joint.coreDelay),
                            )
                        }
                    }
                }
            }
            // The strip is moved horizontally only, and always keeps the full artwork height.
            translate(WelcomeLogoTimeline.scanX(current), 0f) {
                drawRect(
                    highlight,
                    topLeft = Offset.Zero,
                    size = Size(22f, WelcomeLogoArtwork.height),
                    alpha = WelcomeLogoTimeline.scanOpacity(current),
                )
            }
        }
    }
}

/**
 * Bone gradients run from the min corner to the max corner of the bone's box, whatever the bone's
 * direction. For example, a bone from (20,30) to (10,5) gets a gradient from (10,5) to (20,30).
 * Halos fade to transparent at haloRadius. Core gradients are centred 0.3 radius up and left of
 * the joint and reach 1.5 radius: with coreRadius 2 at (50,20), that gives centre (49.4,19.4) and
 * radius 3.
 */
private fun cacheGlyph(glyph: LogoGlyph): CachedGlyph = CachedGlyph(
    source = glyph,
    path = PathParser().parsePathString(glyph.path).toPath(),
    bones = glyph.bones.map { bone ->
        Brush.linearGradient(
            listOf(LogoColors.boneStart, LogoColors.boneEnd),
            start = Offset(min(bone.x1, bone.x2), min(bone.y1, bone.y2)),
            end = Offset(max(bone.x1, bone.x2), max(bone.y1, bone.y2)),
        )
    },
    halos = glyph.joints.map { joint ->
        Brush.radialGradient(
            listOf(LogoColors.halo, Color.Transparent),
            center = Offset(joint.x, joint.y),
            radius = joint.haloRadius,
        )
    },
    cores = glyph.joints.map { joint ->
        Brush.radialGradient(
            listOf(LogoColors.coreStart, LogoColors.coreEnd),
            center = Offset(joint.x - (joint.coreRadius * 0.3f), joint.y - (joint.coreRadius * 0.3f)),
            radius = joint.coreRadius * 1.5f,
        )
    },
)
