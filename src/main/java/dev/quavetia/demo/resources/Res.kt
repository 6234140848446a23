/*
 * Resolves paths under this package's composeResources folder into bytes or URIs, and declares an
 * empty nested object for each resource kind.
 */
package dev.quavetia.demo.resources

import java.io.IOException
import java.net.URISyntaxException
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {
    @InternalResourceApi
    suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/dev.quavetia.demo.resources/$path")

    @InternalResourceApi
    @Throws(IOException::class, URISyntaxException::class)
    fun getUri(path: String): String = getResourceUri("composeResources/dev.quavetia.demo.resources/$path")

    object string

    object array

    object drawable

    object plurals

    object font
}
