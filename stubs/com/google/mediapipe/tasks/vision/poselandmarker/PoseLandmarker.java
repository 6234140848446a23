// Stands in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), which can't be had here.
// No pose model is loaded: the pose landmarker detects no person.
package com.google.mediapipe.tasks.vision.poselandmarker;

import android.content.Context;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import java.util.Collections;

/**
 * Pose landmarker that reads no model and never detects a person.
 */
public final class PoseLandmarker {

    private boolean closed;

    private PoseLandmarker() {
    }

    public static PoseLandmarker createFromOptions(Context context, PoseLandmarkerOptions options) {
        return new PoseLandmarker();
    }

    /**
     * Returns a result with no poses.
     *
     * @throws IllegalStateException if the landmarker has been closed
     */
    public PoseLandmarkerResult detectForVideo(MPImage image, long timestampMs) {
        if (closed) {
            throw new IllegalStateException("PoseLandmarker is closed");
        }
        return new PoseLandmarkerResult(Collections.emptyList());
    }

    public void close() {
        closed = true;
    }

    /** The stand-in has no model to configure, so the options carry nothing. */
    public static final class PoseLandmarkerOptions {

        private PoseLandmarkerOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private Builder() {
            }

            public Builder setBaseOptions(BaseOptions baseOptions) {
                return this;
            }

            public Builder setRunningMode(RunningMode runningMode) {
                return this;
            }

            public Builder setNumPoses(int numPoses) {
                return this;
            }

            public Builder setMinPoseDetectionConfidence(float minPoseDetectionConfidence) {
                return this;
            }

            public Builder setMinPosePresenceConfidence(float minPosePresenceConfidence) {
                return this;
            }

            public Builder setMinTrackingConfidence(float minTrackingConfidence) {
                return this;
            }

            public PoseLandmarkerOptions build() {
                return new PoseLandmarkerOptions();
            }
        }
    }
}
