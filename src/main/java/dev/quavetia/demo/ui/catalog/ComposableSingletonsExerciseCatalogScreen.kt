/*
 * Keeps the catalog's demo notice as one composable lambda stored on an object, so every caller
 * gets the same instance.
 */
package dev.quavetia.demo.ui.catalog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.demo_notice
import dev.quavetia.demo.ui.theme.DemoTheme
import org.jetbrains.compose.resources.stringResource

/** Demo notice text shown in the exercise catalog. */
object ComposableSingletonsExerciseCatalogScreen {
    /**
     * Reads the notice string from resources on each composition; full width, gap padding on all
     * sides, notice ink color.
     */
    internal val demoNoticeContent: @Composable (() -> Unit) = {
        Text(
            text = stringResource(Res.string.demo_notice),
            modifier = Modifier
                .fillMaxWidth()
                .padding(DemoTheme.gap),
            color = DemoTheme.noticeInk,
            fontSize = DemoTheme.bodySize
        )
    }
}
