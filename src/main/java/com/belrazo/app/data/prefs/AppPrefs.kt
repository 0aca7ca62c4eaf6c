/*
 * Keeps session, settings and update-prompt state in one private SharedPreferences file. Each key
 * is exposed as a property that reads on every get and writes asynchronously with apply() on every
 * set. saveSession and clearSession batch the session keys into one edit, and clearSession also
 * turns the biometric lock off. The API base URL is worked out at read time: release builds always
 * get the live address, while debug builds may use a saved one unless it points at a local network
 * address. shouldPromptOptionalUpdate and snoozeOptionalUpdate share two keys to hide an optional
 * update for one day per version code.
 */
package com.belrazo.app.data.prefs

import android.content.Context

import com.belrazo.app.BuildConfig

class AppPrefs(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    var userName: String?
        get() = prefs.getString(KEY_NAME, null)
        set(value) = prefs.edit().putString(KEY_NAME, value).apply()

    var userMobile: String?
        get() = prefs.getString(KEY_MOBILE, null)
        set(value) = prefs.edit().putString(KEY_MOBILE, value).apply()

    /**
     * Reads "0.00" when no balance was stored, which matches the fallback saveSession writes for a
     * null balance.
     */
    var balanceText: String?
        get() = prefs.getString(KEY_BALANCE, "0.00")
        set(value) = prefs.edit().putString(KEY_BALANCE, value).apply()

    var rememberMobile: String?
        get() = prefs.getString(KEY_REMEMBER, null)
        set(value) = prefs.edit().putString(KEY_REMEMBER, value).apply()

    var baseUrl: String
        get() {
            // Release builds ignore any saved value, so the setter only changes what this getter
            // returns in debug builds.
            if (!BuildConfig.DEBUG) {
                return ensureSlash(LIVE_API_BASE)
            }
            val saved = prefs.getString(KEY_BASE, null)?.trim().orEmpty()
            if (saved.isEmpty()) return ensureSlash(LIVE_API_BASE)
            val live = ensureSlash(LIVE_API_BASE)
            if (live.startsWith("https://") &&
                (saved.contains("192.168.") || saved.contains("10.0.") || saved.contains("127.0.0.1"))
            ) {
                return live
            }
            // Any other saved value gets a trailing slash if it lacks one, so a saved host/api
            // comes back as host/api/.
            return ensureSlash(saved)
        }
        set(value) = prefs.edit().putString(KEY_BASE, ensureSlash(value.trim())).apply()

    /** Migrate old LAN/saved URLs to live. */
    fun ensureLiveBaseUrl() {
        val live = ensureSlash(LIVE_API_BASE)

        // This branch is reached only in debug builds when the live URL itself is not https. The
        // live URL is then stored without checking the saved one.
        if (BuildConfig.DEBUG && !live.startsWith("https://")) {
            prefs.edit().putString(KEY_BASE, live).apply()
            return
        }

        val saved = prefs.getString(KEY_BASE, null)?.trim().orEmpty()
        // Overwrites the saved value with the live URL when nothing is saved, when it names a
        // local address, or when it lacks the live host name. A saved value that passes every
        // check is kept.
        if (saved.isEmpty() ||
            saved.contains("192.168.") ||
            saved.contains("10.0.") ||
            saved.contains("127.0.0.1") ||
            saved.contains("localhost") ||
            !saved.contains("games-backend.example")
        ) {
            prefs.edit().putString(KEY_BASE, live).apply()
        }
    }

    /**
     * Only the token decides this, so a session with a token but no name or mobile still counts as
     * logged in.
     */
    val isLoggedIn: Boolean get() = !token.isNullOrBlank()

    var biometricLockEnabled: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRIC, false)
        set(value) = prefs.edit().putBoolean(KEY_BIOMETRIC, value).apply()

    var betFeedbackEnabled: Boolean
        get() = prefs.getBoolean(KEY_BET_FEEDBACK, true)
        set(value) = prefs.edit().putBoolean(KEY_BET_FEEDBACK, value).apply()

    var appLanguage: String
        get() = prefs.getString(KEY_LANG, "en") ?: "en"
        set(value) = prefs.edit().putString(KEY_LANG, value).apply()

    var languageSelected: Boolean
        get() = prefs.getBoolean(KEY_LANG_PICKED, false)
        set(value) = prefs.edit().putBoolean(KEY_LANG_PICKED, value).apply()

    var notifPermissionAsked: Boolean
        get() = prefs.getBoolean(KEY_NOTIF_ASKED, false)
        set(value) = prefs.edit().putBoolean(KEY_NOTIF_ASKED, value).apply()

    var updateSnoozeUntil: Long
        get() = prefs.getLong(KEY_UPD_SNOOZE, 0L)
        set(value) = prefs.edit().putLong(KEY_UPD_SNOOZE, value).apply()

    var updateSnoozedForCode: Int
        get() = prefs.getInt(KEY_UPD_SNOOZE_CODE, 0)
        set(value) = prefs.edit().putInt(KEY_UPD_SNOOZE_CODE, value).apply()

    fun shouldPromptOptionalUpdate(latestCode: Int, force: Boolean): Boolean {
        // A forced update skips the snooze entirely. Otherwise a non-positive code never prompts.
        if (force) return true
        if (latestCode <= 0) return false
        // New version ships — always show again
        if (latestCode > updateSnoozedForCode) return true
        // For the same or an older code, the prompt shows only once the snooze has run out. For
        // example, snoozing at time T hides it until T + 86,400,000 ms.
        return System.currentTimeMillis() >= updateSnoozeUntil
    }

    fun snoozeOptionalUpdate(latestCode: Int) {
        updateSnoozedForCode = latestCode
        // 24 * 60 * 60 * 1000L is 86,400,000 ms, one day from now, and the L suffix makes the
        // arithmetic Long.
        updateSnoozeUntil = System.currentTimeMillis() + 24 * 60 * 60 * 1000L
    }

    fun saveSession(token: String, name: String?, mobile: String?, balance: String?) {
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_NAME, name)
            .putString(KEY_MOBILE, mobile)
            .putString(KEY_BALANCE, balance ?: "0.00")
            .apply()
    }

    fun clearSession() {
        // Leaves the remembered mobile, language, base URL and update snooze untouched. It also
        // switches the biometric lock off for the next login.
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_NAME)
            .remove(KEY_MOBILE)
            .remove(KEY_BALANCE)
            .putBoolean(KEY_BIOMETRIC, false)
            .apply()
    }

    /**
     * Appends a slash only when one is missing, so every stored or returned base URL ends with a
     * slash.
     */
    private fun ensureSlash(url: String) = if (url.endsWith("/")) url else "$url/"

    companion object {
        private const val PREFS = "tara111_prefs"
        private const val KEY_TOKEN = "token"
        private const val KEY_NAME = "name"
        private const val KEY_MOBILE = "mobile"
        private const val KEY_BALANCE = "balance"
        private const val KEY_REMEMBER = "remember_mobile"
        private const val KEY_BASE = "api_base_url"
        private const val KEY_LANG = "app_language"
        private const val KEY_LANG_PICKED = "language_selected"
        private const val KEY_NOTIF_ASKED = "notif_permission_asked"
        private const val KEY_UPD_SNOOZE = "update_snooze_until"
        private const val KEY_UPD_SNOOZE_CODE = "update_snooze_code"
        private const val KEY_BIOMETRIC = "biometric_lock"
        private const val KEY_BET_FEEDBACK = "bet_feedback"
        /** Production API. */
        const val LIVE_API_BASE = "https://games-backend.example/"
    }
}
