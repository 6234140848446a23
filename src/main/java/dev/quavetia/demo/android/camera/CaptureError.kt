/*
 * Tells camera failures apart from recognition failures in CaptureState.error.
 */
package dev.quavetia.demo.android.camera

internal enum class CaptureError { Camera, Recognition }
