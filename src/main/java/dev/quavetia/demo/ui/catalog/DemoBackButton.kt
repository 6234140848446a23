package dev.quavetia.demo.ui.catalog

import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.back
import dev.quavetia.demo.ui.theme.DemoTheme
import org.jetbrains.compose.resources.stringResource

/** Round back control shared by the catalog and the workout header. */
@Composable
fun DemoBackButton(onBack: () -> Unit) {
    // Resolved here because the semantics block is not composable.
    val description = stringResource(Res.string.back)
    IconButton(
        onClick = onBack,
        modifier = Modifier
            .size(DemoTheme.controlSize)
            .semantics { contentDescription = description }
            .testTag("demo_back"),
    ) {
        // The button carries the description, so the arrow itself is hidden from accessibility.
        Text("←", modifier = Modifier.clearAndSetSemantics {}, color = DemoTheme.ink, fontSize = DemoTheme.arrowSize)
    }
}
