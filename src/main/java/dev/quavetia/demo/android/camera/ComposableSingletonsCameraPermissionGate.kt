/*
 * Placeholder shown while the camera loads: a spinner centered above the localized camera-loading
 * text. The column is padded by the screen margin and spaced by the theme gap. It is held in a
 * top-level value, so the same lambda instance is reused wherever it is passed.
 */
package dev.quavetia.demo.android.camera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.camera_loading
import dev.quavetia.demo.ui.theme.DemoTheme
import org.jetbrains.compose.resources.stringResource

internal val cameraLoadingContent: @Composable () -> Unit = @Composable {
    Column(
        modifier = Modifier.padding(DemoTheme.screenMargin),
        verticalArrangement = Arrangement.spacedBy(DemoTheme.gap),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = DemoTheme.accent)
        Text(
            stringResource(Res.string.camera_loading),
            color = DemoTheme.ink,
            fontSize = DemoTheme.bodySize,
        )
    }
}
