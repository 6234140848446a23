/*
 * Loads the squat profile bundled with the app and checks its values and its range checks.
 */
package dev.quavetia.demo.android.profile

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SquatProfileLoaderTest {
    @Test
    fun readsShippedProfileAndRejectsOutOfRangeValues() {
        // The profile is read through the application context, the same resources the app ships.
        val profile = loadSquatProfile(ApplicationProvider.getApplicationContext())
        assertEquals("squat", profile.id)
        assertEquals(90.0, profile.bottomAngle, 0.0)
        assertEquals(155.0, profile.minTopAngle, 0.0)
        assertEquals(8_000L, profile.maxRepMillis)
        assertTrue(profile.adaptiveTopCalibration)
        // One shared rep rule and one squat-specific rule.
        assertThrows(IllegalArgumentException::class.java) { profile.copy(bottomAngle = 10.0) }
        assertThrows(IllegalArgumentException::class.java) { profile.copy(maxTorsoTiltDegrees = 80.0) }
    }
}
