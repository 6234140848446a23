package dev.quavetia.demo.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Maps the shared demo palette onto Material light colors; background and surface text both use
 * ink.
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
