/*
 * Defines the demo's colors, dimensions and text sizes as fixed values on one object, and wraps
 * content in a Material light theme built from some of them. Screens read the values straight from
 * DemoTheme. DemoLightTheme maps a subset of the colors onto Material color roles so default
 * components pick them up.
 */
package dev.quavetia.demo.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Plain vals read directly by composables, not supplied through the Material theme, so they stay
 * the same whatever theme wraps the content.
 */
object DemoTheme {
    // Color roles.
    val background = Color(0xFFF3F9F8)
    val surface = Color(0xFFFFFFFF)
    val imageSurface = Color(0xFFF4F3F1)
    val ink = Color(0xFF142520)
    val secondary = Color(0xFF59645F)
    val mint = Color(0xFFDCEDE7)
    val accent = Color(0xFF256B54)
    val action = Color(0xFF101B17)
    val onAction = Color.White
    val border = Color(0xFFE3EBE7)
    val noticeBackground = Color(0xFFFCF0EF)
    val noticeBorder = Color(0xFFD9A6A1)
    val noticeInk = Color(0xFF874B47)
    val cameraBackground = Color(0xFF17211D)
    val pointReady = Color(0xFF8BE944)
    val pointWaiting = Color(0xFFFFD54F)
    /**
     * The leading byte is alpha, so this black is partly transparent, unlike the other colors
     * here, which are fully opaque.
     */
    val overlayShadow = Color(0xB3000000)

    // Shape and structural dimensions.
    val screenMargin = 24.dp
    val compactMargin = 16.dp
    val gap = 16.dp
    val smallGap = 8.dp
    val tinyGap = 4.dp
    val rowPadding = 12.dp
    val controlSize = 48.dp
    val actionHeight = 56.dp
    val cardShape = RoundedCornerShape(24.dp)
    val imageShape = RoundedCornerShape(16.dp)
    val noticeShape = RoundedCornerShape(20.dp)
    val borderWidth = 1.dp
    val imageWidth = 112.dp
    val imageHeight = 100.dp
    val wideContent = 680.dp
    val logoWidth = 100.dp

    /** Scale factor for large text. */
    const val largeTextScale = 1.4f

    // Typography.
    val titleSize = 30.sp
    val bodySize = 16.sp
    val metadataSize = 13.sp
    val cardTitleSize = 18.sp
    val counterSize = 54.sp
    val timeSize = 38.sp

    // Workout layout and analysis marks.
    val cameraMinHeight = 220.dp
    val pointRadius = 3.dp
    val pointShadowRadius = 5.dp
    val lineWidth = 2.5.dp
    val lineShadowWidth = 5.dp
    val flatElevation = 0.dp
    val iconSize = 22.dp
    val arrowSize = 28.sp
    val brandSuffixSize = 14.sp
    /**
     * These three are surface with reduced alpha, so a change to surface also changes these
     * translucent backgrounds.
     */
    val hudBackground = surface.copy(alpha = 0.96f)
    val headerHudBackground = surface.copy(alpha = 0.94f)
    val systemBarWash = surface.copy(alpha = 0.82f)
}

/**
 * Maps action to primary and ink to both onBackground and onSurface; every other Material color
 * keeps its lightColors default.
 */
@Composable
fun DemoLightTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = DemoTheme.action,
            background = DemoTheme.background,
            surface = DemoTheme.surface,
            onPrimary = DemoTheme.onAction,
            onBackground = DemoTheme.ink,
            onSurface = DemoTheme.ink
        ),
        content = content
    )
}
