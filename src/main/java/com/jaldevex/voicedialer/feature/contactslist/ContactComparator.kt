/*
 * Orders contacts by display name with the default locale's collator at primary strength, so case
 * and accents are ignored.
 */
package com.jaldevex.voicedialer.feature.contactslist

import com.jaldevex.voicedialer.contacts.Contact

import java.text.Collator
import java.util.Comparator

object ContactComparator : Comparator<Contact> {

    private val collator = Collator.getInstance().apply { strength = Collator.PRIMARY }

    override fun compare(o1: Contact?, o2: Contact?) = collator.compare(o1?.displayName, o2?.displayName)
}
