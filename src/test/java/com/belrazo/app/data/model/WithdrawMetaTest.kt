package com.belrazo.app.data.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WithdrawMetaTest {
    private val gson = Gson()

    @Test
    fun `J7 server JSON fills the fields and banks become BankModel`() {
        val json = """{"min_withdraw": 200, "max_withdraw": 50000.5, "formatted_balance": "1,250.00",
            "banks": [{"code": "GCASH"}, {"code": "MAYA"}], "processing_time": "1-3 days",
            "timing": "24/7", "availability": "open", "note": "n", "important": "i",
            "quick_amounts": [100, 500]}"""
        val meta = gson.fromJson(json, WithdrawMeta::class.java)
        assertEquals(200.0, meta.minWithdraw, 0.0)
        assertEquals(50000.5, meta.maxWithdraw, 0.0)
        assertEquals("1,250.00", meta.formattedBalance)
        assertEquals(2, meta.banks!!.size)
        assertTrue(meta.banks!!.all { it is BankModel })
        assertEquals("1-3 days", meta.processingTime)
        assertEquals("24/7", meta.timing)
        assertEquals("open", meta.availability)
        assertEquals("n", meta.note)
        assertEquals("i", meta.important)
        assertEquals(listOf(100, 500), meta.quickAmounts)
    }

    @Test
    fun `absent fields keep the limit defaults and null lists`() {
        val meta = gson.fromJson("{}", WithdrawMeta::class.java)
        assertEquals(1000.0, meta.minWithdraw, 0.0)
        assertEquals(100000.0, meta.maxWithdraw, 0.0)
        assertNull(meta.banks)
        assertNull(meta.quickAmounts)
        assertNull(meta.formattedBalance)
    }
}
