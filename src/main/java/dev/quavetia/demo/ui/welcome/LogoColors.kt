/*
 * Groups fixed color constants, each a packed ARGB hex value with the alpha byte first.
 */
package dev.quavetia.demo.ui.welcome

import androidx.compose.ui.graphics.Color

internal object LogoColors {
    val boneStart = Color(0xFF3FD6A0)
    val boneEnd = Color(0xFF1F9C74)
    val halo = Color(0x8C5BE3B0)
    val coreStart = Color(0xFF7FF0C4)
    val coreEnd = Color(0xFF16875F)
    val joint = Color(0xFF2FBF8F)
}
