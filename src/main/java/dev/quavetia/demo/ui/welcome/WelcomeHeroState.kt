/*
 * Models loading the welcome hero image as loading, a ready bitmap, or failure.
 */
package dev.quavetia.demo.ui.welcome

import androidx.compose.ui.graphics.ImageBitmap

sealed interface WelcomeHeroState {
    data object Loading : WelcomeHeroState

    data class Ready(
        val image: ImageBitmap,
    ) : WelcomeHeroState

    data object Failed : WelcomeHeroState
}
