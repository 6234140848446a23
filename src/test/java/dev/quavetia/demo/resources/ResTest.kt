/*
 * Checks under Robolectric that the generated resource accessors load real content: every string
 * resolves to non-blank, distinct text, and the welcome hero plus each catalog exercise image
 * decodes to a positive size.
 */
package dev.quavetia.demo.resources

import android.graphics.BitmapFactory
import dev.quavetia.demo.ui.catalog.DemoExercise
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResTest {
    @Test
    fun everyStringResolvesToItsOwnText() = runBlocking {
        val values = Res.allStringResources.mapValues { (_, resource) -> getString(resource) }
        // The count is pinned, so adding or removing a string resource means changing this number.
        assertEquals(39, values.size)
        values.forEach { (key, value) -> assertTrue(key, value.isNotBlank()) }
        // Comparing against a set of the values fails if two keys resolve to the same text.
        assertEquals(values.size, values.values.toSet().size)
    }

    @Test
    fun heroAndExerciseImagesAreReadable() = runBlocking {
        val paths = listOf("files/welcome/welcome-hero.png") + DemoExercise.entries.map { it.imagePath }
        for (path in paths) {
            val bytes = Res.readBytes(path)
            // Decoding only the bounds fills outWidth and outHeight without building pixels, so an
            // unreadable file fails the check below.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            assertTrue(path, bounds.outWidth > 0 && bounds.outHeight > 0)
        }
    }
}
