// Stands in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), which can't be had here.
// No pose model is loaded: the pose landmarker detects no person.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

/**
 * An image for inference; it owns the bitmap it wraps.
 */
public class MPImage implements AutoCloseable {

    private Bitmap bitmap;

    MPImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Releases the held bitmap; calling it again does nothing.
     */
    @Override
    public void close() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
