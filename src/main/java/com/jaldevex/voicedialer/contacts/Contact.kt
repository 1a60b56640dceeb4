package com.jaldevex.voicedialer.contacts

import java.io.Serializable

/**
 * Serializable, so every property type, Phone included, must be serializable too, or writing a
 * Contact fails.
 */
data class Contact(
        val id: String,
        val displayName: String,
        val photoUri: String?,
        val thumbnailUri: String?,
        val lastTimeContacted: Long,
        val timesContacted: Long,
        val phones: List<Phone>,
        val starred: Boolean)
    : Serializable {

    // With several phones the primary one is used, otherwise the only one.
    val defaultPhone = when {
        // With several phones and none marked primary, this is null.
        phones.count() > 1 -> phones.find { it.isPrimary }
        else -> phones.first()
    }
}
