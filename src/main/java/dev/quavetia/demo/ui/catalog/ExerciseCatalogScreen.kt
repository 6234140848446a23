/*
 * Builds the scrolling exercise list with a back control, the brand and title header, and a notice
 * panel. Below these comes one card per DemoExercise entry. Each card loads its picture from
 * bundled resources in its own coroutine and shows an empty tinted box until the picture is ready
 * or if it cannot be decoded. Taps reach onExercise only for enabled entries, and they carry the
 * exercise id.
 */
package dev.quavetia.demo.ui.catalog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.available_now
import dev.quavetia.demo.resources.available_release
import dev.quavetia.demo.resources.catalog_subtitle
import dev.quavetia.demo.resources.catalog_title
import dev.quavetia.demo.resources.demo_brand
import dev.quavetia.demo.resources.exercise_bird_dog
import dev.quavetia.demo.resources.exercise_bridge
import dev.quavetia.demo.resources.exercise_calf_raise
import dev.quavetia.demo.resources.exercise_plank
import dev.quavetia.demo.resources.exercise_pushup
import dev.quavetia.demo.resources.exercise_split_squat
import dev.quavetia.demo.resources.exercise_squat
import dev.quavetia.demo.ui.theme.DemoTheme
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.stringResource

/**
 * Exercise catalog: brand, title, the demo notice and one row per exercise. Only enabled exercises
 * respond to a tap, which passes the exercise id on.
 */
@Composable
fun ExerciseCatalogScreen(onExercise: (String) -> Unit, onBack: () -> Unit) {
    // The outer Box paints the background edge to edge, including behind system bars, while the
    // Column inside keeps the content clear of them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DemoTheme.background)
            .testTag("demo_catalog"),
    ) {
        // The safe-drawing insets are applied before the scroll, so the scroll area itself stays
        // inside them. The margin is applied after it, so the margin scrolls along with the
        // content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState())
                .padding(DemoTheme.compactMargin),
            verticalArrangement = Arrangement.spacedBy(DemoTheme.gap),
            horizontalAlignment = Alignment.Start,
        ) {
            // The back control is the first item of the scrolling content, so it scrolls away with
            // the header.
            DemoBackButton(onBack)
            // The three header texts are grouped so they use the tighter inner spacing instead of
            // the screen's gap.
            Column(verticalArrangement = Arrangement.spacedBy(DemoTheme.tinyGap)) {
                Text(
                    stringResource(Res.string.demo_brand),
                    color = DemoTheme.accent,
                    fontSize = DemoTheme.brandSuffixSize,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    stringResource(Res.string.catalog_title),
                    color = DemoTheme.ink,
                    fontSize = DemoTheme.titleSize,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    stringResource(Res.string.catalog_subtitle),
                    color = DemoTheme.secondary,
                    fontSize = DemoTheme.bodySize,
                )
            }
            // The notice is a flat bordered panel, separated from the exercise cards by the
            // column's usual spacing.
            Surface(
                shape = DemoTheme.noticeShape,
                color = DemoTheme.noticeBackground,
                border = BorderStroke(DemoTheme.borderWidth, DemoTheme.noticeBorder),
                elevation = DemoTheme.flatElevation,
            ) {
                ComposableSingletonsExerciseCatalogScreen.demoNoticeContent()
            }
            // Cards follow the declaration order of DemoExercise entries, and disabled ones are
            // listed too.
            DemoExercise.entries.forEach { exercise -> ExerciseRow(exercise, onExercise) }
        }
    }
}

@Composable
private fun ExerciseRow(exercise: DemoExercise, onExercise: (String) -> Unit) {
    // Read and decoded off the main thread; nothing is drawn while loading or after a failure.
    val image by produceState<ImageBitmap?>(null, exercise) {
        // The producer restarts when the exercise key changes and is cancelled when the row leaves
        // composition.
        value = try {
            // Reading and decoding both run on the Default dispatcher, so the main thread only
            // receives the finished bitmap.
            withContext(Dispatchers.Default) { Res.readBytes(exercise.imagePath).decodeToImageBitmap() }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            // A missing or undecodable resource leaves the value null, which shows the plain
            // placeholder box.
            null
        }
    }
    // A disabled card does not react to taps at all. Every card still gets a tag built from its
    // id, such as catalog_squat, for tests.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = exercise.enabled) { onExercise(exercise.id) }
            .testTag("catalog_${exercise.id}"),
        shape = DemoTheme.cardShape,
        color = DemoTheme.surface,
        border = BorderStroke(DemoTheme.borderWidth, DemoTheme.border),
        elevation = DemoTheme.flatElevation,
    ) {
        Row(
            modifier = Modifier.padding(DemoTheme.rowPadding),
            horizontalArrangement = Arrangement.spacedBy(DemoTheme.gap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed-size, clipped, tinted box keeps every row the same height whether or not
            // the picture has loaded.
            Box(
                Modifier
                    .size(DemoTheme.imageWidth, DemoTheme.imageHeight)
                    .clip(DemoTheme.imageShape)
                    .background(DemoTheme.imageSurface),
            ) {
                // Crop fills the box and trims the overflow. The picture has no description
                // because the card's title text already names the exercise.
                image?.let { Image(it, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
            }
            Column(verticalArrangement = Arrangement.spacedBy(DemoTheme.smallGap)) {
                Text(
                    stringResource(exercise.title),
                    color = DemoTheme.ink,
                    fontSize = DemoTheme.cardTitleSize,
                    fontWeight = FontWeight.SemiBold,
                )
                // Enabled exercises get the mint badge; the rest read as secondary text.
                Text(
                    stringResource(if (exercise.enabled) Res.string.available_now else Res.string.available_release),
                    modifier = Modifier
                        .background(if (exercise.enabled) DemoTheme.mint else DemoTheme.imageSurface, DemoTheme.imageShape)
                        .padding(horizontal = DemoTheme.smallGap, vertical = DemoTheme.tinyGap),
                    color = if (exercise.enabled) DemoTheme.accent else DemoTheme.secondary,
                    fontSize = DemoTheme.metadataSize,
                )
            }
        }
    }
}

/**
 * Because the when covers every DemoExercise entry and has no else branch, adding an entry stops
 * compilation until it is given a title here.
 */
private val DemoExercise.title: StringResource
    get() = when (this) {
        DemoExercise.Squat -> Res.string.exercise_squat
        DemoExercise.Pushup -> Res.string.exercise_pushup
        DemoExercise.Bridge -> Res.string.exercise_bridge
        DemoExercise.SplitSquat -> Res.string.exercise_split_squat
        DemoExercise.Plank -> Res.string.exercise_plank
        DemoExercise.BirdDog -> Res.string.exercise_bird_dog
        DemoExercise.CalfRaise -> Res.string.exercise_calf_raise
    }
