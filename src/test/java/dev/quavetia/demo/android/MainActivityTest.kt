/*
 * Launches MainActivity under Robolectric and checks the first navigation step, from the welcome
 * screen to the catalog.
 */
package dev.quavetia.demo.android

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsWelcomeWithItsHeroAndTryOpensCatalog() {
        compose.onNodeWithTag("welcome_screen").assertIsDisplayed()
        // The hero-ready tag appears only after loading finishes. The wait polls for up to 10 000
        // ms and fails the test if the tag never shows.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("welcome_hero_ready").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("welcome_try").performClick()
        compose.onNodeWithTag("demo_catalog").assertIsDisplayed()
    }
}
