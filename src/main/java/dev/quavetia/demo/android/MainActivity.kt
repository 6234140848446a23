/*
 * Hosts the demo's Compose UI and keeps one DemoViewModel across configuration changes. The view
 * model's route drives DemoApp, DemoApp's navigation callbacks go back into the view model, and
 * the camera content is a CameraPermissionGate over that same view model.
 */
package dev.quavetia.demo.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dev.quavetia.demo.android.camera.CameraPermissionGate
import dev.quavetia.demo.ui.DemoApp

class MainActivity : ComponentActivity() {
    private val viewModel: DemoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The route is collected only while the activity is at least started, so a
            // backgrounded activity stops observing it.
            val route by viewModel.route.collectAsStateWithLifecycle()
            DemoApp(route, onTry = viewModel::proceed, onExercise = viewModel::openExercise, onBack = viewModel::back) {
                CameraPermissionGate(viewModel)
            }
        }
    }
}
