/*
 * Holds withdrawal limits, display text, bank choices and preset amounts, with Gson mapping each
 * snake_case JSON key named in @SerializedName onto its property.
 */
package com.belrazo.app.data.model

import com.google.gson.annotations.SerializedName

data class WithdrawMeta(
    @SerializedName("min_withdraw") val minWithdraw: Double = 1000.0,
    @SerializedName("max_withdraw") val maxWithdraw: Double = 100000.0,
    @SerializedName("formatted_balance") val formattedBalance: String? = null,
    @SerializedName("banks") val banks: List<BankModel>? = null,
    @SerializedName("processing_time") val processingTime: String? = null,
    @SerializedName("timing") val timing: String? = null,
    @SerializedName("availability") val availability: String? = null,
    @SerializedName("note") val note: String? = null,
    @SerializedName("important") val important: String? = null,
    @SerializedName("quick_amounts") val quickAmounts: List<Int>? = null
)
