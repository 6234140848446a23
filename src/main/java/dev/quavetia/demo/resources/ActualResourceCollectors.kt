/*
 * Exposes lazily built maps from resource name to handle for each Compose resource kind on Res.
 * Only the string map gets entries, by passing it to _collectCommonMainString0Resources on first
 * access. The drawable, array, plural and font maps stay empty.
 */
package dev.quavetia.demo.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@InternalResourceApi
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>()
}

@InternalResourceApi
internal val Res.allStringResources: Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>().apply {
        // This runs once, at the first read, and later reads get the same map.
        _collectCommonMainString0Resources(this)
    }
}

@InternalResourceApi
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>()
}

@InternalResourceApi
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
}

@InternalResourceApi
internal val Res.allFontResources: Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>()
}
