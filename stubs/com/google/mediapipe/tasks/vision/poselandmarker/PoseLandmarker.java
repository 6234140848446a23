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

    public static final class PoseLandmarkerOptions {

        private final BaseOptions baseOptions;
        private final RunningMode runningMode;
        private final int numPoses;
        private final float minPoseDetectionConfidence;
        private final float minPosePresenceConfidence;
        private final float minTrackingConfidence;

        private PoseLandmarkerOptions(Builder builder) {
            this.baseOptions = builder.baseOptions;
            this.runningMode = builder.runningMode;
            this.numPoses = builder.numPoses;
            this.minPoseDetectionConfidence = builder.minPoseDetectionConfidence;
            this.minPosePresenceConfidence = builder.minPosePresenceConfidence;
            this.minTrackingConfidence = builder.minTrackingConfidence;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private BaseOptions baseOptions;
            private RunningMode runningMode = RunningMode.VIDEO;
            private int numPoses = 1;
            private float minPoseDetectionConfidence = 0.5f;
            private float minPosePresenceConfidence = 0.5f;
            private float minTrackingConfidence = 0.5f;

            private Builder() {
            }

            public Builder setBaseOptions(BaseOptions baseOptions) {
                this.baseOptions = baseOptions;
                return this;
            }

            public Builder setRunningMode(RunningMode runningMode) {
                this.runningMode = runningMode;
                return this;
            }

            public Builder setNumPoses(int numPoses) {
                this.numPoses = numPoses;
                return this;
            }

            public Builder setMinPoseDetectionConfidence(float minPoseDetectionConfidence) {
                this.minPoseDetectionConfidence = minPoseDetectionConfidence;
                return this;
            }

            public Builder setMinPosePresenceConfidence(float minPosePresenceConfidence) {
                this.minPosePresenceConfidence = minPosePresenceConfidence;
                return this;
            }

            public Builder setMinTrackingConfidence(float minTrackingConfidence) {
                this.minTrackingConfidence = minTrackingConfidence;
                return this;
            }

            public PoseLandmarkerOptions build() {
                return new PoseLandmarkerOptions(this);
            }
        }
    }
}
