/*
 * Sealed root of lookup results, each keeping the sentences it was computed from.
 */
package com.jaldevex.voicedialer.contacts

sealed class FindContactResult(val sentences: List<String>)
