/*
 * Prints a saved session and a parsed WithdrawMeta to show the data layer in use. It asserts
 * nothing, so it fails only if a call throws.
 */
package com.belrazo.app.example

import com.belrazo.app.BuildConfig
import com.belrazo.app.data.model.WithdrawMeta
import com.belrazo.app.data.prefs.AppPrefs
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's example, kept out of the plain test run: Robolectric is the app's host. */
@RunWith(RobolectricTestRunner::class)
class DataLayerExample {
    @Test
    fun run() {
        println("Build type: " + if (BuildConfig.DEBUG) "debug" else "release")
        val prefs = AppPrefs(RuntimeEnvironment.getApplication())

        println("Saving a session for Ana, mobile 0917123, balance 1,250.00")
        // The balance is kept as the text given, comma included. Nothing is saved as a base URL,
        // so baseUrl below prints the live base in both build types.
        prefs.saveSession("example-token", "Ana", "0917123", "1,250.00")
        println("  isLoggedIn:  ${prefs.isLoggedIn}")
        println("  userName:    ${prefs.userName}")
        println("  userMobile:  ${prefs.userMobile}")
        println("  balanceText: ${prefs.balanceText}")
        println("  baseUrl:     ${prefs.baseUrl}")

        // Only min_withdraw and one bank are given, so max_withdraw keeps its default of 100000.0
        // and the other fields keep theirs.
        val json = """{"min_withdraw": 500, "banks": [{"code": "GCASH"}]}"""
        println("Withdraw limits read from $json (absent fields keep their defaults):")
        println("  ${Gson().fromJson(json, WithdrawMeta::class.java)}")
    }
}
