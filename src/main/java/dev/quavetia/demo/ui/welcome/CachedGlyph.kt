/*
 * Pairs a LogoGlyph with its built Path and three prepared brush lists.
 */
package dev.quavetia.demo.ui.welcome

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path

internal data class CachedGlyph(
    val source: LogoGlyph,
    val path: Path,
    val bones: List<Brush>,
    val halos: List<Brush>,
    val cores: List<Brush>
)
