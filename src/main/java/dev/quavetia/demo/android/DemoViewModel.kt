/*
 * Holds the demo's current screen route and its camera-capture state so they survive configuration
 * changes. Each navigation call changes the DemoNavigation object and then copies its route into a
 * read-only StateFlow. Moving into the Workout route from another route builds a capture
 * controller from the loaded squat profile. Leaving Workout, or clearing the view model, closes
 * that controller. Switching cameras and retrying both bump retryVersion so that observers can
 * restart capture.
 */
package dev.quavetia.demo.android

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dev.quavetia.demo.android.camera.DemoCaptureController
import dev.quavetia.demo.android.camera.interruptCaptureBeforeUiChange
import dev.quavetia.demo.android.profile.loadSquatProfile
import dev.quavetia.demo.core.session.SquatSession
import dev.quavetia.demo.ui.DemoNavigation
import dev.quavetia.demo.ui.DemoRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DemoViewModel(application: Application) : AndroidViewModel(application) {
    private val navigation = DemoNavigation()
    /**
     * Every mutator must copy navigation.route here after changing navigation, or collectors keep
     * seeing the old route.
     */
    private val mutableRoute = MutableStateFlow(navigation.route)
    internal val route: StateFlow<DemoRoute> = mutableRoute.asStateFlow()

    internal val capture = MutableStateFlow<DemoCaptureController?>(null)
    internal val frontCamera = MutableStateFlow(true)
    internal val retryVersion = MutableStateFlow(0)
    internal var hasAskedCamera = false

    fun proceed() {
        navigation.proceed()
        mutableRoute.value = navigation.route
    }

    fun openExercise(id: String) {
        // Read before navigating, so a controller is only created on a transition into Workout and
        // not when an exercise is opened while already in Workout.
        val opensWorkout = navigation.route != DemoRoute.Workout
        navigation.openExercise(id)
        if (opensWorkout && navigation.route == DemoRoute.Workout) createAttempt()
        mutableRoute.value = navigation.route
    }

    fun back() {
        if (navigation.route == DemoRoute.Workout) {
            // The controller is released while the route still reads Workout, before
            // navigation.back changes it.
            capture.value?.close()
            capture.value = null
        }
        navigation.back()
        mutableRoute.value = navigation.route
    }

    internal fun switchCamera() {
        interruptCaptureBeforeUiChange(
            interrupt = { capture.value?.stop() },
            update = {
                frontCamera.value = !frontCamera.value
                retryVersion.value += 1
            },
        )
    }

    internal fun retry() {
        // If an earlier creation failed and left capture null, this tries again; the counter is
        // bumped either way.
        if (capture.value == null) createAttempt()
        retryVersion.value += 1
    }

    private fun createAttempt() {
        val context = getApplication<Application>().applicationContext
        // An exception while loading the profile or building the controller leaves capture null
        // instead of propagating.
        capture.value = runCatching {
            val profile = loadSquatProfile(context)
            val session = SquatSession(profile)
            DemoCaptureController(context, session)
        }.getOrNull()
    }

    override fun onCleared() {
        capture.value?.close()
    }
}
