// Stands in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), which can't be had here.
// No pose model is loaded: the pose landmarker detects no person.
package com.google.mediapipe.tasks.components.containers;

import java.util.Optional;

/**
 * A landmark whose x and y are normalised to the image size.
 */
public final class NormalizedLandmark {

    private final float x;
    private final float y;
    private final Optional<Float> visibility;
    private final Optional<Float> presence;

    public NormalizedLandmark(float x, float y, Optional<Float> visibility, Optional<Float> presence) {
        this.x = x;
        this.y = y;
        this.visibility = visibility;
        this.presence = presence;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public Optional<Float> visibility() {
        return visibility;
    }

    public Optional<Float> presence() {
        return presence;
    }
}
