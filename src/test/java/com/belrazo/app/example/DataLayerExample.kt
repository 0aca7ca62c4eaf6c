package com.belrazo.app.example

import com.belrazo.app.BuildConfig
import com.belrazo.app.data.model.WithdrawMeta
import com.belrazo.app.data.prefs.AppPrefs
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's example, kept out of the plain test run: Robolectric plays the app's host and
 * hands over the application Context, and the data layer is used as the app would use it.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerExample {
    @Test
    fun run() {
        println("Build type: " + if (BuildConfig.DEBUG) "debug" else "release")
        val prefs = AppPrefs(RuntimeEnvironment.getApplication())

        println("Saving a session for Ana (mobile 09171234567, balance 1,250.00)")
        prefs.saveSession("example-token", "Ana", "09171234567", "1,250.00")
        println("  isLoggedIn:  ${prefs.isLoggedIn}")
        println("  userName:    ${prefs.userName}")
        println("  userMobile:  ${prefs.userMobile}")
        println("  balanceText: ${prefs.balanceText}")
        println("  baseUrl:     ${prefs.baseUrl}")

        val json = """{"min_withdraw": 500, "banks": [{"code": "GCASH"}], "note": "Cut-off is 5 PM"}"""
        println("Reading withdraw limits from the server's JSON: $json")
        println("  ${Gson().fromJson(json, WithdrawMeta::class.java)}")
        println("  (max_withdraw and the other absent fields show their defaults)")
    }
}
