/*
 * Partial match in which numberOfWords counts the name words found.
 */
package com.jaldevex.voicedialer.contacts

class MultipleWordsMatch(sentences: List<String>, contacts: Set<Contact>, val numberOfWords: Int) : ContactMatch(sentences, contacts)
