/*
 * Phases of a rep cycle; any reset returns the counter to SEEKING_TOP.
 */
package dev.quavetia.demo.core.exercise

enum class RepPhase { SEEKING_TOP, TOP, LOWERING, BOTTOM, RISING }
