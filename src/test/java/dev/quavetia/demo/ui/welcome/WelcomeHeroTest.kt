package dev.quavetia.demo.ui.welcome

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import dev.quavetia.demo.android.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeHeroTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun heroAppearsOnceLoaded() {
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("welcome_hero_ready").fetchSemanticsNodes().isNotEmpty() }
    }
}
