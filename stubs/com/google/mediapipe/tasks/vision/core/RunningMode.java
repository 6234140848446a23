// Stands in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), which can't be had here.
// No pose model is loaded: the pose landmarker detects no person.
package com.google.mediapipe.tasks.vision.core;

/**
 * How a vision task is fed its input.
 */
public enum RunningMode {
    VIDEO
}
