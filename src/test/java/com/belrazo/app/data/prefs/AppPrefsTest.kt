/*
 * Runs AppPrefs under Robolectric on the application's shared preferences and checks session
 * storage, the base URL rules, stored settings and the optional-update snooze. Several tests read
 * the stored URL directly through savedBase to tell what is saved apart from what baseUrl returns.
 * Release builds answer baseUrl with the live base whatever is stored. Building a second AppPrefs
 * on the same context shows that values outlive the instance.
 */
package com.belrazo.app.data.prefs

import android.content.Context
import com.belrazo.app.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Runs in both build types; the branches on [BuildConfig.DEBUG] are checked by each build's run. */
@RunWith(RobolectricTestRunner::class)
class AppPrefsTest {
    /**
     * The default checks below rely on each test starting with empty preferences.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = AppPrefs(context)
    private val live = AppPrefs.LIVE_API_BASE

    /** The stored base URL, which release builds never return from [AppPrefs.baseUrl]. */
    private fun savedBase() =
        context.getSharedPreferences("tara111_prefs", Context.MODE_PRIVATE).getString("api_base_url", null)

    @Test
    fun `session is saved, read back and cleared`() {
        prefs.rememberMobile = "0918"
        prefs.appLanguage = "fil"
        prefs.baseUrl = "https://games-backend.example/v2"
        prefs.biometricLockEnabled = true
        prefs.saveSession("tok", "Ana", "0917", "150.25")
        assertTrue(prefs.isLoggedIn)
        assertEquals("tok", prefs.token)
        assertEquals("Ana", prefs.userName)
        assertEquals("0917", prefs.userMobile)
        assertEquals("150.25", prefs.balanceText)

        // clearSession drops the token, name, mobile, balance and biometric lock, but keeps the
        // remembered mobile, the language and the saved base URL.
        prefs.clearSession()
        assertFalse(prefs.isLoggedIn)
        assertNull(prefs.token)
        assertNull(prefs.userName)
        assertNull(prefs.userMobile)
        assertEquals("0.00", prefs.balanceText)
        assertFalse(prefs.biometricLockEnabled)
        assertEquals("0918", prefs.rememberMobile)
        assertEquals("fil", prefs.appLanguage)
        // The setter stores the URL with a trailing slash, so "…/v2" is kept as "…/v2/".
        assertEquals("https://games-backend.example/v2/", savedBase())
    }

    @Test
    fun `session rules - nulls, default balance and blank token`() {
        assertEquals("0.00", prefs.balanceText)
        prefs.saveSession("tok", "Ana", "0917", "5.00")
        // Nulls overwrite the earlier name, mobile and balance instead of keeping them, and a null
        // balance reads back as the default "0.00".
        prefs.saveSession("tok2", null, null, null)
        assertNull(prefs.userName)
        assertNull(prefs.userMobile)
        assertEquals("0.00", prefs.balanceText)
        // A token of only spaces counts as not logged in.
        prefs.saveSession("   ", "Ana", "0917", "1.00")
        assertFalse(prefs.isLoggedIn)
    }

    @Test
    fun `remembered mobile is read back`() {
        prefs.rememberMobile = "0917"
        assertEquals("0917", AppPrefs(context).rememberMobile)
    }

    @Test
    fun `saved base URL is trimmed and slashed in debug, ignored in release`() {
        prefs.baseUrl = "  https://staging.example/api  "
        val expected = if (BuildConfig.DEBUG) "https://staging.example/api/" else live
        assertEquals(expected, prefs.baseUrl)
    }

    @Test
    fun `baseUrl rules - nothing saved and LAN or loopback URLs give the live base`() {
        assertEquals(live, prefs.baseUrl)
        for (url in listOf("http://192.168.1.5:8000/api", "http://10.0.2.2/api", "http://127.0.0.1:8000")) {
            prefs.baseUrl = url
            // The URL is the assertion message, so a failure names the address that got through.
            assertEquals(url, live, prefs.baseUrl)
        }
    }

    @Test
    fun `ensureLiveBaseUrl moves a LAN URL to the live base`() {
        prefs.baseUrl = "http://192.168.0.10:8000/api"
        prefs.ensureLiveBaseUrl()
        assertEquals(live, savedBase())
        assertEquals(live, prefs.baseUrl)
    }

    @Test
    fun `ensureLiveBaseUrl rules - replaced unless on the live host`() {
        // With nothing saved, ensureLiveBaseUrl writes the live base into storage.
        prefs.ensureLiveBaseUrl()
        assertEquals(live, savedBase())
        // localhost and an unrelated https host are replaced in storage just like LAN and loopback
        // addresses.
        for (url in listOf("http://10.0.2.2/", "http://127.0.0.1/", "http://localhost:8000/", "https://other.example/")) {
            prefs.baseUrl = url
            prefs.ensureLiveBaseUrl()
            assertEquals(url, live, savedBase())
        }
        // This URL stays in storage as it was, trailing path and all, after ensureLiveBaseUrl.
        prefs.baseUrl = "https://games-backend.example/v2/"
        prefs.ensureLiveBaseUrl()
        assertEquals("https://games-backend.example/v2/", savedBase())
    }

    @Test
    fun `settings have their defaults and survive a new AppPrefs`() {
        assertFalse(prefs.biometricLockEnabled)
        assertTrue(prefs.betFeedbackEnabled)
        assertEquals("en", prefs.appLanguage)
        assertFalse(prefs.languageSelected)
        assertFalse(prefs.notifPermissionAsked)

        prefs.biometricLockEnabled = true
        prefs.betFeedbackEnabled = false
        prefs.appLanguage = "fil"
        prefs.languageSelected = true
        prefs.notifPermissionAsked = true
        val again = AppPrefs(context)
        assertTrue(again.biometricLockEnabled)
        assertFalse(again.betFeedbackEnabled)
        assertEquals("fil", again.appLanguage)
        assertTrue(again.languageSelected)
        assertTrue(again.notifPermissionAsked)
    }

    @Test
    fun `a snoozed update is not prompted again, a newer one is`() {
        assertTrue(prefs.shouldPromptOptionalUpdate(5, force = false))
        prefs.snoozeOptionalUpdate(5)
        assertFalse(prefs.shouldPromptOptionalUpdate(5, force = false))
        // The snooze covers only version code 5, so code 6 is prompted.
        assertTrue(prefs.shouldPromptOptionalUpdate(6, force = false))
    }

    @Test
    fun `update prompt rules - force, unknown code and the one-day snooze`() {
        val before = System.currentTimeMillis()
        prefs.snoozeOptionalUpdate(5)
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The snooze end must fall
        // between the time before the call plus a day and the time after it plus a day.
        val day = 24 * 60 * 60 * 1000L
        assertTrue(prefs.updateSnoozeUntil in before + day..System.currentTimeMillis() + day)
        // force prompts even during the snooze, while version code 0 is not prompted.
        assertTrue(prefs.shouldPromptOptionalUpdate(5, force = true))
        assertFalse(prefs.shouldPromptOptionalUpdate(0, force = false))

        // Moving the snooze end one millisecond into the past ends the snooze.
        prefs.updateSnoozeUntil = System.currentTimeMillis() - 1
        assertTrue(prefs.shouldPromptOptionalUpdate(5, force = false))
    }
}
