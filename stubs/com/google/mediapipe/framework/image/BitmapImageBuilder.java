// Stands in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), which can't be had here.
// No pose model is loaded: the pose landmarker detects no person.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

/**
 * Builds an {@link MPImage} that takes over the given bitmap.
 */
public class BitmapImageBuilder {

    private final Bitmap bitmap;

    public BitmapImageBuilder(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
        this.bitmap = bitmap;
    }

    public MPImage build() {
        return new MPImage(bitmap);
    }
}
