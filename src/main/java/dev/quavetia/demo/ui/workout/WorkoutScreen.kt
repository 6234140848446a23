/*
 * Renders a full-screen workout display over a camera view supplied by the caller. The camera is
 * drawn first, then translucent washes over the status-bar and navigation-bar areas, then a
 * scrolling column inside the safe drawing area. That column holds a header, an optional recovery
 * slot and the metric and status cards. The screen keeps no state of its own: counts, elapsed
 * time, status text and whether switching is offered all arrive as parameters, and the two
 * callbacks hand back-button and camera-switch taps to the caller. Metric draws one value and
 * label pair, and formatElapsed turns milliseconds into the minutes:seconds text for the time
 * card.
 */
package dev.quavetia.demo.ui.workout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.camera_private
import dev.quavetia.demo.resources.camera_switch
import dev.quavetia.demo.resources.exercise_squat
import dev.quavetia.demo.resources.repetitions
import dev.quavetia.demo.resources.time
import dev.quavetia.demo.ui.catalog.DemoBackButton
import dev.quavetia.demo.ui.theme.DemoTheme
import kotlin.ranges.coerceAtLeast
import org.jetbrains.compose.resources.stringResource

/**
 * The camera lambda receives a fill-max-size modifier that it is expected to apply. Recovery
 * defaults to an empty lambda, in which case its centred box adds only its vertical padding
 * between the header and the cards.
 */
@Composable
fun WorkoutScreen(
    repetitions: Int,
    elapsedMillis: Long,
    statusText: String,
    canSwitchCamera: Boolean,
    onBack: () -> Unit,
    onSwitchCamera: () -> Unit,
    camera: @Composable (Modifier) -> Unit,
    recovery: @Composable () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DemoTheme.background)
            .testTag("demo_workout"),
    ) {
        // Drawn as the first child so that every later child in this Box paints over the camera
        // preview.
        camera(Modifier.fillMaxSize())
        // Its height equals the status-bar inset, so the wash sits only behind the system icons
        // where the camera extends underneath them. Where that inset is zero, the box takes no
        // height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsTopHeight(WindowInsets.statusBars)
                .background(DemoTheme.systemBarWash),
        )
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .windowInsetsBottomHeight(WindowInsets.navigationBars)
                .background(DemoTheme.systemBarWash),
        )
        // BoxWithConstraints exposes maxWidth and maxHeight of the area left after safe-drawing
        // padding. Both the stacking decision and the column's minimum height below read those
        // bounds rather than the full screen size.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
        ) {
            val fontScale = LocalDensity.current.fontScale
            // Both strict comparisons must hold, so a large font on a wide area still uses the
            // side-by-side row. A font scale exactly equal to largeTextScale also keeps the row.
            val stackedLandscape = fontScale > DemoTheme.largeTextScale && maxWidth < DemoTheme.wideContent
            // verticalScroll comes before heightIn(min = maxHeight), so the scrolled content is at
            // least one viewport tall. When content fits, SpaceBetween pins the header to the top
            // and the cards to the bottom. When large text makes it taller, the column scrolls
            // instead of clipping.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .heightIn(min = maxHeight)
                    .padding(DemoTheme.compactMargin),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Surface(
                    shape = DemoTheme.cardShape,
                    color = DemoTheme.headerHudBackground,
                    elevation = DemoTheme.flatElevation,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        DemoBackButton(onBack)
                        // Weight 1 gives the title all leftover width, which keeps the switch
                        // button or spacer at the row's end.
                        Text(
                            stringResource(Res.string.exercise_squat),
                            modifier = Modifier.weight(1f),
                            color = DemoTheme.ink,
                            fontSize = DemoTheme.cardTitleSize,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // When switching is not offered, a small spacer takes the button's place
                        // so the title does not touch the card's edge.
                        if (canSwitchCamera) {
                            // The description is resolved here because stringResource is
                            // composable and cannot be called inside the non-composable semantics
                            // block.
                            val cameraSwitchDescription = stringResource(Res.string.camera_switch)
                            IconButton(
                                onClick = onSwitchCamera,
                                modifier = Modifier
                                    .size(DemoTheme.controlSize)
                                    .semantics { contentDescription = cameraSwitchDescription }
                                    .testTag("camera_switch"),
                            ) {
                                // The description is null because the IconButton's own semantics
                                // already carry the label, so a screen reader announces it only
                                // once.
                                Icon(Icons.Filled.Cameraswitch, contentDescription = null)
                            }
                        } else {
                            Spacer(Modifier.width(DemoTheme.smallGap))
                        }
                    }
                }
                // Recovery guidance sits between the header and the HUD cards.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = DemoTheme.gap),
                    contentAlignment = Alignment.Center,
                ) { recovery() }
                // Groups the metric card and the status card so they stay together at the bottom
                // under SpaceBetween, with a small gap between them.
                Column(
                    verticalArrangement = Arrangement.spacedBy(DemoTheme.smallGap),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Surface(
                        shape = DemoTheme.cardShape,
                        color = DemoTheme.hudBackground,
                        elevation = DemoTheme.flatElevation,
                    ) {
                        if (stackedLandscape) {
                            // Large font on a narrow width: the two metrics no longer fit side
                            // by side, so stack them vertically.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(DemoTheme.gap),
                                verticalArrangement = Arrangement.spacedBy(DemoTheme.smallGap),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // count = true selects the larger counter font size for the
                                // repetition value.
                                Metric(
                                    repetitions.toString(),
                                    stringResource(Res.string.repetitions),
                                    count = true,
                                )
                                // count = false gives the elapsed time the time font size instead
                                // of the counter size.
                                Metric(
                                    elapsedMillis.formatElapsed(),
                                    stringResource(Res.string.time),
                                    count = false,
                                )
                            }
                        } else {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(DemoTheme.gap),
                                horizontalArrangement = Arrangement.spacedBy(DemoTheme.gap),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Equal weights split the row width in half between the two
                                // metrics, whatever their text lengths.
                                Box(modifier = Modifier.weight(1f)) {
                                    Metric(
                                        repetitions.toString(),
                                        stringResource(Res.string.repetitions),
                                        count = true,
                                    )
                                }
                                Box(modifier = Modifier.weight(1f)) {
                                    Metric(
                                        elapsedMillis.formatElapsed(),
                                        stringResource(Res.string.time),
                                        count = false,
                                    )
                                }
                            }
                        }
                    }
                    Surface(
                        shape = DemoTheme.noticeShape,
                        color = DemoTheme.hudBackground,
                        elevation = DemoTheme.flatElevation,
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(DemoTheme.gap),
                            verticalArrangement = Arrangement.spacedBy(DemoTheme.tinyGap),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // statusText is shown exactly as passed in. It sits above the fixed
                            // camera privacy note in smaller, secondary-coloured text.
                            Text(
                                statusText,
                                color = DemoTheme.ink,
                                fontSize = DemoTheme.bodySize,
                            )
                            Text(
                                stringResource(Res.string.camera_private),
                                color = DemoTheme.secondary,
                                fontSize = DemoTheme.metadataSize,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one metric as a bold value above a smaller secondary label. The count flag only chooses
 * between the counter and time font sizes for the value.
 */
@Composable
private fun Metric(
    value: String,
    label: String,
    count: Boolean,
) {
    // Value and label are merged so a screen reader reads them as one item.
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            value,
            color = DemoTheme.ink,
            fontSize = if (count) DemoTheme.counterSize else DemoTheme.timeSize,
            fontWeight = FontWeight.Bold,
        )
        Text(
            label,
            color = DemoTheme.secondary,
            fontSize = DemoTheme.metadataSize,
        )
    }
}

/**
 * Negative input is clamped to zero before dividing, and leftover milliseconds are truncated. For
 * example, 125999 ms becomes 125 s, which gives 2 minutes and 5 seconds and shows as 02:05.
 * Minutes are not wrapped into hours: 6000000 ms becomes 100 minutes, and padStart only pads, so
 * the result is 100:00.
 */
private fun Long.formatElapsed(): String {
    val seconds = coerceAtLeast(0L) / 1000L
    val minutes = seconds / 60L
    val rest = seconds % 60L
    return "${minutes.toString().padStart(2, '0')}:${rest.toString().padStart(2, '0')}"
}
