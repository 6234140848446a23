package dev.quavetia.demo.ui

/** The screens of the demo. */
internal enum class DemoRoute { Welcome, Catalog, Workout }
