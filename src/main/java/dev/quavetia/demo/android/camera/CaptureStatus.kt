/*
 * Phases a capture session reports; CaptureState starts at Preparing.
 */
package dev.quavetia.demo.android.camera

internal enum class CaptureStatus { Preparing, Ready, Failed, Suspended }
