/*
 * Computes welcome-logo animation values from one elapsed time in milliseconds. Callers clamp time
 * with frameTime, then pass it to the opacity, scale and position functions. Each of these maps
 * time to a 0..1 phase after its delay and shapes it with an easing curve. Glyph and skeleton
 * functions index the five-entry delay lists.
 */
package dev.quavetia.demo.ui.welcome

import androidx.compose.animation.core.CubicBezierEasing

object WelcomeLogoTimeline {
    const val durationMs = 3590
    val fillDelays = listOf(2080, 2150, 2200, 2270, 2340)
    val fadeDelays = listOf(2580, 2650, 2700, 2770, 2840)

    private val fill = CubicBezierEasing(0.33f, 0f, 0.2f, 1f)
    private val bone = CubicBezierEasing(0.65f, 0f, 0.35f, 1f)
    private val settle = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)
    private val pop = CubicBezierEasing(0.34f, 1.45f, 0.64f, 1f)
    private val fade = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

    /**
     * Gives 0 before the delay and 1 after delay plus duration; for example, time 2380 with delay
     * 2080 and duration 600 gives 0.5.
     */
    private fun phase(time: Float, delay: Int, duration: Int): Float =
        ((time - delay) / duration).coerceIn(0f, 1f)

    // With motion disabled the animation jumps straight to its final frame.
    fun frameTime(elapsedMs: Float, motionScale: Float): Float =
        if (motionScale == 0f) durationMs.toFloat() else elapsedMs.coerceIn(0f, durationMs.toFloat())

    /**
     * Starts at 0.08, so glyphs stay faintly visible before filling, and reaches 1 at 600 ms past
     * the delay.
     */
    fun glyphOpacity(timeMs: Float, index: Int): Float =
        0.08f + 0.92f * fill.transform(phase(timeMs, fillDelays[index], 600))

    fun skeletonOpacity(timeMs: Float, index: Int): Float =
        1f - fade.transform(phase(timeMs, fadeDelays[index], 750))

    fun skeletonScale(timeMs: Float, index: Int): Float =
        1f - 0.015f * fade.transform(phase(timeMs, fadeDelays[index], 750))

    fun boneProgress(timeMs: Float, delayMs: Int): Float =
        bone.transform(phase(timeMs, delayMs, 550))

    fun boneOpacity(timeMs: Float, delayMs: Int): Float =
        bone.transform(phase(timeMs, delayMs, 110)).coerceIn(0f, 1f)

    /**
     * A control y of 1.45 lets the scale overshoot past 1 before settling; popOpacity clamps that
     * overshoot.
     */
    fun popScale(timeMs: Float, delayMs: Int): Float =
        pop.transform(phase(timeMs, delayMs, 700))

    fun popOpacity(timeMs: Float, delayMs: Int): Float =
        pop.transform(phase(timeMs, delayMs, 315)).coerceIn(0f, 1f)

    fun haloScale(timeMs: Float, delayMs: Int): Float =
        0.2f + 0.8f * settle.transform(phase(timeMs, delayMs, 1600))

    /**
     * Rises to 1 over 560 ms, then eases down to 0.75 over the next 1040 ms.
     */
    fun haloOpacity(timeMs: Float, delayMs: Int): Float =
        if (timeMs <= delayMs + 560) {
            settle.transform(phase(timeMs, delayMs, 560))
        } else {
            1f - 0.25f * settle.transform(phase(timeMs, delayMs + 560, 1040))
        }

    fun rippleScale(timeMs: Float, delayMs: Int): Float =
        0.4f + 2.2f * settle.transform(phase(timeMs, delayMs, 1000))

    /**
     * Fades from 0.9 to 0 over 1000 ms while rippleScale grows from 0.4 to 2.6.
     */
    fun rippleOpacity(timeMs: Float, delayMs: Int): Float =
        if (timeMs < delayMs) {
            0.9f
        } else {
            0.9f * (1f - settle.transform(phase(timeMs, delayMs, 1000)))
        }

    /**
     * Sweeps from -24 to 152 between 1750 and 2850 ms.
     */
    fun scanX(timeMs: Float): Float =
        -24f + 176f * bone.transform(phase(timeMs, 1750, 1100))

    /**
     * Fades in over 198 ms, holds until 2652, and fades out by 2850 as the sweep ends.
     */
    fun scanOpacity(timeMs: Float): Float =
        when {
            timeMs < 1948f -> bone.transform(phase(timeMs, 1750, 198))
            timeMs <= 2652f -> 1f
            else -> 1f - bone.transform(phase(timeMs, 2652, 198))
        }
}
