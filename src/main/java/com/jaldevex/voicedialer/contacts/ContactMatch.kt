/*
 * Open base for lookup results that carry a set of matched contacts.
 */
package com.jaldevex.voicedialer.contacts

open class ContactMatch(sentences: List<String>, val contacts: Set<Contact>) : FindContactResult(sentences)
