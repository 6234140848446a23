// Stands in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), which can't be had here.
// No pose model is loaded: the pose landmarker detects no person.
package com.google.mediapipe.tasks.core;

/**
 * Hardware used to run inference.
 */
public enum Delegate {
    CPU,
    GPU
}
