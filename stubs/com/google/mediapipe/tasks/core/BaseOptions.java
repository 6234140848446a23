// Stands in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), which can't be had here.
// No pose model is loaded: the pose landmarker detects no person.
package com.google.mediapipe.tasks.core;

/**
 * Model asset and delegate shared by all tasks; the stand-in loads no model, so it keeps neither.
 */
public final class BaseOptions {

    private BaseOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setModelAssetPath(String modelAssetPath) {
            return this;
        }

        public Builder setDelegate(Delegate delegate) {
            return this;
        }

        public BaseOptions build() {
            return new BaseOptions();
        }
    }
}
