/*
 * Renders the screen for the given route inside the demo light theme, with route state and
 * navigation callbacks held by the caller.
 */
package dev.quavetia.demo.ui

import androidx.compose.runtime.Composable
import dev.quavetia.demo.ui.catalog.ExerciseCatalogScreen
import dev.quavetia.demo.ui.theme.DemoLightTheme
import dev.quavetia.demo.ui.welcome.WelcomeContent

@Composable
internal fun DemoApp(route: DemoRoute, onTry: () -> Unit, onExercise: (String) -> Unit, onBack: () -> Unit, workout: @Composable () -> Unit) {
    DemoLightTheme {
        // One screen per route.
        when (route) {
            DemoRoute.Welcome -> WelcomeContent(onTry)
            DemoRoute.Catalog -> ExerciseCatalogScreen(onExercise = onExercise, onBack = onBack)
            // Workout content is a caller-supplied slot.
            DemoRoute.Workout -> workout()
        }
    }
}
