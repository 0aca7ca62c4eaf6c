package com.belrazo.app.data.model

/** One entry of the server's "banks" list in [WithdrawMeta]; no member of it is read. */
class BankModel
