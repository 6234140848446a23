/*
 * Holds the welcome screen's fixed look: colors, two gradient brushes, dp and sp sizes, width and
 * height breakpoints, and unitless ratios. Every value is immutable and read directly, so nothing
 * needs setting up and no call order applies.
 */
package dev.quavetia.demo.ui.welcome

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object WelcomeTheme {

    /**
     * Colors are ARGB, and the leading 0xFF makes each one fully opaque.
     */
    val milk = Color(0xFFF3F9F8)
    val upperMint = Color(0xFFE2EFEF)
    val mint = Color(0xFFD6EAE8)
    val lowerMilk = Color(0xFFE9F4F4)
    val lowerMint = Color(0xFFE9F3F3)
    val action = Color(0xFF020201)
    val actionText = Color.White
    val caption = Color(0xFF626365)
    val glyph = Color(0xFF142520)

    /** Fades milk in at the top and bottom, leaving the middle clear. */
    fun wash(): Brush = Brush.verticalGradient(
        colorStops = arrayOf(
            0f to milk.copy(alpha = 0.72f),
            0.42f to Color.Transparent,
            1f to lowerMilk.copy(alpha = 0.80f),
        ),
    )

    /** Diagonal gradient across the whole drawing area. */
    fun backdrop(): Brush = Brush.linearGradient(
        colors = listOf(milk, upperMint, mint, lowerMint),
    )

    val margin = 28.dp
    val compactMargin = 24.dp

    /** Width to height ratio of the hero image. */
    const val heroAspect = 2f / 3f

    /**
     * These are plain Float ratios rather than dp, so they scale with whatever length they are
     * multiplied by.
     */
    const val portraitHeaderTop = 0.075f
    const val portraitHeroHeight = 0.9f

    val footerSpace = 32.dp
    val headerGap = 12.dp
    val captionSize = 18.sp
    val captionLine = 25.sp
    val actionHeight = 56.dp
    val actionSize = 18.sp

    /**
     * Dp thresholds for choosing between compact, narrow and regular layouts.
     */
    val compactWidth = 360.dp
    val narrowLargeTextWidth = 400.dp
    val compactPortraitHeight = 700.dp
    const val wideHeroHeight = 1.08f
    const val largeTextHeroHeight = 0.73f
    const val narrowLargeTextHeroHeight = 0.6f
    const val largeTextScale = 1.4f
    val captionHeroGap = 8.dp
    val wideHeaderTop = 24.dp
    val wideLogoWidth = 206.dp
    const val logoWidthFraction = 0.40f
    val logoMinWidth = 146.dp
    val logoMaxWidth = 208.dp
    const val widePanelFraction = 0.44f
    val wideCaptionWidth = 300.dp
    const val captionWidthFraction = 0.63f
    /**
     * This caps the pixel count as a Long; for example, 1000 × 1600 exactly reaches the limit.
     */
    const val maxHeroRasterPixels = 1_600_000L

    const val heroHorizontalOffset = 0.10f
    const val heroVerticalOffset = 0.05f

    /**
     * CircleShape is a RoundedCornerShape with 50% corners, so the action gets fully rounded ends
     * at any height.
     */
    val actionShape: RoundedCornerShape = CircleShape
    val actionHorizontalPadding = 24.dp
    val actionVerticalPadding = 16.dp
    val actionGap = 24.dp

    val flatElevation = 0.dp
    val neutralOffset = 0.dp

    val softenRadius = 1.8.dp

    /**
     * Each start/end pair must stay within 0 to 1, with start before end.
     */
    const val softStart = 0.48f
    const val softEnd = 0.68f

    const val fadeStart = 0.65f
    const val fadeEnd = 0.85f

    /**
     * Both colors share one RGB and differ only in alpha (0x00 versus 0x80), so a gradient between
     * them fades without shifting hue.
     */
    val scanTransparent = Color(0x007FF0C4)
    val scanHighlight = Color(0x807FF0C4)
}
