package com.jaldevex.voicedialer.contacts

/**
 * Wrapper for a call data compounded by contact data
 */
data class Call(
        val phone: Phone,
        val contact: Contact,
        var subsequentCallsCount: Int = 1
)
