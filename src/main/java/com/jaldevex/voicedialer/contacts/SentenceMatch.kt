/*
 * A ContactMatch subtype that passes both arguments straight to its parent.
 */
package com.jaldevex.voicedialer.contacts

class SentenceMatch(sentences: List<String>, contacts: MutableSet<Contact>) : ContactMatch(sentences, contacts)
