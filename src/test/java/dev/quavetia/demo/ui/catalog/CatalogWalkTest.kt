/*
 * Drives the launched main activity through Compose test tags: from the welcome screen into the
 * catalog, where each exercise row must show its name and availability text. Tapping plank leaves
 * the catalog shown, squat opens the workout, and two back controls then return step by step to
 * welcome.
 */
package dev.quavetia.demo.ui.catalog

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import dev.quavetia.demo.android.MainActivity
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.allStringResources
import dev.quavetia.demo.resources.available_now
import dev.quavetia.demo.resources.available_release
import dev.quavetia.demo.resources.back
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogWalkTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * getString suspends, so runBlocking hands matchers the resolved text directly.
     */
    private fun text(resource: StringResource) = runBlocking { getString(resource) }

    @Test
    fun catalogListsExercisesAndOnlySquatOpensWorkout() {
        compose.onNodeWithTag("welcome_try").performClick()
        for (exercise in DemoExercise.entries) {
            // Rows may lie off screen, so each is scrolled to before the display check.
            val row = compose.onNodeWithTag("catalog_${exercise.id}").performScrollTo().assertIsDisplayed()
            // The key is built from the exercise id, so each id needs a matching string resource
            // or getValue throws.
            val name = text(Res.allStringResources.getValue("exercise_${exercise.id}"))
            val availability = text(if (exercise.enabled) Res.string.available_now else Res.string.available_release)
            row.assert(hasText(name)).assert(hasText(availability))
        }
        compose.onNodeWithTag("catalog_plank").performScrollTo().performClick()
        compose.onNodeWithTag("demo_catalog").assertIsDisplayed()

        compose.onNodeWithTag("catalog_squat").performScrollTo().performClick()
        compose.onNodeWithTag("demo_workout").assertIsDisplayed()

        // The workout's back button is found by its localized content description, while the
        // catalog exit uses the demo_back tag.
        compose.onNodeWithContentDescription(text(Res.string.back)).performClick()
        compose.onNodeWithTag("demo_catalog").assertIsDisplayed()
        compose.onNodeWithTag("demo_back").performClick()
        compose.onNodeWithTag("welcome_screen").assertIsDisplayed()
    }
}
