/*
 * Checks how Gson turns server JSON into a WithdrawMeta. One test reads a full object and compares
 * it with a hand-built one; the other reads an empty object and expects the constructor defaults.
 */
package com.belrazo.app.data.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WithdrawMetaTest {
    private fun read(json: String) = Gson().fromJson(json, WithdrawMeta::class.java)

    @Test
    fun `server JSON fills the fields and banks become BankModel`() {
        val meta = read(
            """{"min_withdraw": 200, "max_withdraw": 5000.5, "formatted_balance": "1.00",
            "banks": [{"code": "A"}, {}], "processing_time": "p", "timing": "t", "availability": "a",
            "note": "n", "important": "i", "quick_amounts": [100, 500]}"""
        )
        assertEquals(2, meta.banks!!.size)
        assertTrue(meta.banks!!.all { it is BankModel })
        // Reusing meta.banks makes the bank lists compare by reference, since BankModel defines no
        // equals. The JSON integer 200 must equal 200.0.
        val expected = WithdrawMeta(200.0, 5000.5, "1.00", meta.banks, "p", "t", "a", "n", "i", listOf(100, 500))
        assertEquals(expected, meta)
    }

    @Test
    fun `absent fields keep the limit defaults and null lists`() {
        assertEquals(WithdrawMeta(1000.0, 100000.0), read("{}"))
    }
}
