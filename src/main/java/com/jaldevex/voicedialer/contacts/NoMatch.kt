/*
 * Result for sentences in which no contact name word matched.
 */
package com.jaldevex.voicedialer.contacts

class NoMatch(sentences: List<String>) : FindContactResult(sentences)
