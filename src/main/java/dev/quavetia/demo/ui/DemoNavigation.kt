package dev.quavetia.demo.ui

import dev.quavetia.demo.ui.catalog.DemoExercise

/** Route state for the demo. Workout is only reachable from the catalog. */
internal class DemoNavigation {
    var route = DemoRoute.Welcome
        private set

    /** Moves from the welcome screen into the catalog. */
    fun proceed() {
        if (route == DemoRoute.Welcome) route = DemoRoute.Catalog
    }

    /**
     * Back from Welcome stays on Welcome, so repeated calls settle on the first screen.
     */
    fun back() { route = when (route) {
        DemoRoute.Welcome -> DemoRoute.Welcome
        DemoRoute.Catalog -> DemoRoute.Welcome
        DemoRoute.Workout -> DemoRoute.Catalog
    } }

    fun openExercise(id: String) {
        // Unknown ids, disabled exercises and calls made outside Catalog leave the route
        // unchanged.
        if (route == DemoRoute.Catalog && DemoExercise.entries.any { it.id == id && it.enabled }) {
            route = DemoRoute.Workout
        }
    }
}
