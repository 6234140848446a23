/*
 * Loads a bundled PNG into a three-state hero value and lays out a welcome screen whose sizes all
 * come from the space left after safe-drawing insets. WelcomeContent runs the loading and passes
 * the state to WelcomeScreen. WelcomeScreen can also be called on its own; its default is Loading,
 * and then no hero is drawn. The width and height decide the orientation, margins, logo and
 * caption widths and the hero's share of the height. In compact portrait, the header's measured
 * height is fed back through remembered state to shrink the hero.
 */
package dev.quavetia.demo.ui.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.times
import dev.quavetia.demo.resources.Res
import dev.quavetia.demo.resources.welcome_try
import dev.quavetia.demo.resources.welcome_caption
import java.util.concurrent.CancellationException
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.stringResource

/**
 * Welcome surface. Loads the bundled hero image and shows the welcome screen.
 */
@Composable
fun WelcomeContent(onTry: () -> Unit) {
    // produceState starts the loader when WelcomeContent enters composition and emits Loading
    // until the single final assignment. The coroutine is cancelled if the composable leaves
    // composition.
    val hero by produceState<WelcomeHeroState>(WelcomeHeroState.Loading) {
        // The image is read and decoded off the main thread.
        value = try {
            // Reading and decoding happen in the same block, so an exception from either one
            // reaches the catch clauses below.
            withContext(Dispatchers.Default) {
                WelcomeHeroState.Ready(Res.readBytes("files/welcome/welcome-hero.png").decodeToImageBitmap())
            }
        } catch (cancellation: CancellationException) {
            // Cancellation must propagate; only a resource or decode failure
            // selects the Failed state.
            throw cancellation
        } catch (e: Exception) {
            // Failed carries no image, so the screen looks the same as while loading: header and
            // button only.
            WelcomeHeroState.Failed
        }
    }
    // A new state value recomposes WelcomeScreen, which is how the hero appears once it has
    // decoded.
    WelcomeScreen(onTry, hero)
}

/**
 * Welcome screen: logo, caption and a single action button over a backdrop,
 * with the hero image anchored to the bottom end once it is ready.
 */
@Composable
fun WelcomeScreen(onTry: () -> Unit, hero: WelcomeHeroState = WelcomeHeroState.Loading) {
    // Both brushes are built once per entry into composition and reused on recomposition. The wash
    // box is declared second, so it paints over the backdrop.
    val backdrop = remember { WelcomeTheme.backdrop() }
    val wash = remember { WelcomeTheme.wash() }
    MaterialTheme(
        colors = lightColors(
            primary = WelcomeTheme.action,
            background = WelcomeTheme.milk,
            surface = WelcomeTheme.milk,
            onPrimary = WelcomeTheme.actionText,
            onSurface = WelcomeTheme.glyph,
        ),
    ) {
        Box(Modifier.fillMaxSize().background(backdrop).testTag("welcome_screen")) {
            Box(Modifier.fillMaxSize().background(wash))
            // The insets are removed before measuring, so maxWidth and maxHeight exclude system
            // bars and cutouts. The two fill layers above still extend under those areas.
            BoxWithConstraints(Modifier.fillMaxSize().safeDrawingPadding()) {
                // The comparison is strict: 800x400 dp is wide, while a square 400x400 dp area
                // counts as portrait.
                val wide = maxWidth > maxHeight
                val density = LocalDensity.current
                val fontScale = density.fontScale
                // This is the only case in which the measured header height can limit the hero.
                val compactPortrait = !wide && maxHeight < WelcomeTheme.compactPortraitHeight
                // Measured pixel height of the header column; reset whenever
                // the width, font scale or orientation changes.
                var headerHeightPx by remember(maxWidth, fontScale, wide) { mutableIntStateOf(0) }
                // A width exactly equal to compactWidth gets the regular margin.
                val horizontal =
                    if (maxWidth < WelcomeTheme.compactWidth) WelcomeTheme.compactMargin else WelcomeTheme.margin
                // Wide layouts use fixed logo and caption geometry; portrait
                // layouts scale them with the available width.
                val contentWidth = if (wide) maxWidth * WelcomeTheme.widePanelFraction + 2 * horizontal else maxWidth
                // In portrait, the logo is a fraction of the width clamped to [logoMinWidth,
                // logoMaxWidth]. Wide layouts ignore the width and use a fixed size.
                val logoWidth =
                    if (wide) WelcomeTheme.wideLogoWidth else (maxWidth * WelcomeTheme.logoWidthFraction).coerceIn(WelcomeTheme.logoMinWidth, WelcomeTheme.logoMaxWidth)
                // This is only an upper bound, applied through widthIn(max), so a short caption
                // stays narrower.
                val captionWidth = if (wide) WelcomeTheme.wideCaptionWidth else maxWidth * WelcomeTheme.captionWidthFraction
                // Share of the available height taken by the hero; smaller
                // under large text so the copy keeps room.
                val heroFractionAtDefaultType =
                    when {
                        // Branch order matters: wide wins at any font scale.
                        wide -> WelcomeTheme.wideHeroHeight
                        // This narrow check must come before the general large-text branch, or it
                        // would never be reached. A fontScale equal to largeTextScale falls
                        // through to the portrait default.
                        fontScale > WelcomeTheme.largeTextScale && maxWidth < WelcomeTheme.narrowLargeTextWidth -> WelcomeTheme.narrowLargeTextHeroHeight
                        fontScale > WelcomeTheme.largeTextScale -> WelcomeTheme.largeTextHeroHeight
                        else -> WelcomeTheme.portraitHeroHeight
                    }
                // The same value serves as the column's top padding and is subtracted in the
                // height budget, so the two stay consistent.
                val headerTop = if (wide) WelcomeTheme.wideHeaderTop else maxHeight * WelcomeTheme.portraitHeaderTop
                val desiredHeroHeight = maxHeight * heroFractionAtDefaultType
                // In compact portrait the hero may use only the height below the header, plus the
                // vertical overlap, minus the caption gap, clamped at neutralOffset. Before the
                // first measurement headerHeightPx is 0, so the full desired height is used for
                // that pass and can shrink on the next one.
                val contentBudgetHeight =
                    if (compactPortrait && headerHeightPx > 0) {
                        // Converts with the current density so the header height is in the same
                        // unit as maxHeight.
                        val headerHeight = with(density) { headerHeightPx.toDp() }
                        val overlap = maxHeight * WelcomeTheme.heroVerticalOffset
                        (maxHeight - headerTop - headerHeight + overlap - WelcomeTheme.captionHeroGap)
                            .coerceAtLeast(WelcomeTheme.neutralOffset)
                    } else {
                        desiredHeroHeight
                    }
                // minOf lets the budget only shrink the hero, never grow it past its fraction of
                // the height.
                val heroHeight = minOf(desiredHeroHeight, contentBudgetHeight)
                // The hero keeps a 2:3 aspect ratio.
                val heroWidth = heroHeight * WelcomeTheme.heroAspect
                // When the budget collapses to neutralOffset, the hero is skipped entirely. The
                // Ready check also smart-casts hero, so hero.image can be read.
                if (hero is WelcomeHeroState.Ready && heroHeight > WelcomeTheme.neutralOffset) {
                    // The image is decorative, so it is hidden from accessibility.
                    val heroOffset = if (wide) WelcomeTheme.neutralOffset else heroWidth * WelcomeTheme.heroHorizontalOffset
                    // The hero is emitted before the Column, so the text and button paint over it
                    // where they overlap. requiredSize ignores the incoming constraints, so the
                    // computed size holds even beyond the box.
                    WelcomeHero(
                        image = hero.image,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .offset(heroOffset, maxHeight * WelcomeTheme.heroVerticalOffset)
                            .requiredSize(heroWidth, heroHeight)
                            .clearAndSetSemantics {},
                    )
                }
                // Wide layouts limit the column to the panel fraction plus both margins; portrait
                // uses the full width. The padding comes after heightIn, so the minimum height
                // includes it.
                Column(
                    Modifier
                        .align(Alignment.TopStart)
                        .width(contentWidth)
                        // Scrolling keeps the content reachable at any size or
                        // density; the column fills at least the viewport so
                        // SpaceBetween pushes the action towards the bottom.
                        .verticalScroll(rememberScrollState())
                        .heightIn(min = maxHeight)
                        .padding(
                            start = horizontal,
                            top = headerTop,
                            end = horizontal,
                            bottom = WelcomeTheme.footerSpace,
                        ),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Writing the measured height updates the state read above, which triggers
                    // another composition. Because that state is remembered with keys, changing
                    // the width, font scale or orientation resets it to 0 until the header is
                    // measured again.
                    Column(
                        Modifier.onSizeChanged { headerHeightPx = it.height },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        QuavetiaLogo(Modifier.width(logoWidth))
                        // A fixed gap between the logo and the caption, independent of the screen
                        // size.
                        Spacer(Modifier.height(WelcomeTheme.headerGap))
                        Text(
                            text = stringResource(Res.string.welcome_caption),
                            modifier = Modifier.widthIn(max = captionWidth),
                            color = WelcomeTheme.caption,
                            fontSize = WelcomeTheme.captionSize,
                            lineHeight = WelcomeTheme.captionLine,
                        )
                    }
                    // Guarantees a minimum gap when the content is taller than the viewport;
                    // otherwise SpaceBetween adds more space.
                    Spacer(Modifier.height(WelcomeTheme.actionGap))
                    // Every elevation state is set to flatElevation so the
                    // button never shows a shadow.
                    Button(
                        onClick = onTry,
                        modifier = Modifier.fillMaxWidth().heightIn(min = WelcomeTheme.actionHeight).testTag("welcome_try"),
                        elevation = ButtonDefaults.elevation(
                            defaultElevation = WelcomeTheme.flatElevation,
                            pressedElevation = WelcomeTheme.flatElevation,
                            disabledElevation = WelcomeTheme.flatElevation,
                            hoveredElevation = WelcomeTheme.flatElevation,
                            focusedElevation = WelcomeTheme.flatElevation,
                        ),
                        shape = WelcomeTheme.actionShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = WelcomeTheme.action,
                            contentColor = WelcomeTheme.actionText,
                        ),
                        contentPadding = PaddingValues(
                            horizontal = WelcomeTheme.actionHorizontalPadding,
                            vertical = WelcomeTheme.actionVerticalPadding,
                        ),
                    ) {
                        // The label takes its color from the button's contentColor, actionText.
                        Text(
                            stringResource(Res.string.welcome_try),
                            fontSize = WelcomeTheme.actionSize,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}
