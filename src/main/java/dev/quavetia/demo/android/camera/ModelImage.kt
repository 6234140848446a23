package dev.quavetia.demo.android.camera

import android.graphics.Bitmap
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.framework.image.MPImage

/**
 * Copies a camera frame into an independent ARGB_8888 model image.
 */
fun Bitmap.copyForModel(): MPImage {
    // copy returns null when the bitmap cannot be copied; check turns that into an
    // IllegalStateException.
    val model = copy(Bitmap.Config.ARGB_8888, false)
    check(model != null) { "Could not copy the camera frame for inference" }

    return try {
        BitmapImageBuilder(model).build()
    } catch (failure: Throwable) {
        // Release the copied buffer, then rethrow the original error.
        model.recycle()
        throw failure
    }
}
