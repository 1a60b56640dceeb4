package com.jaldevex.voicedialer.util

// Removes all non-alphanumerical characters from a string
fun String.removeNonAlphaNumericalCharacters() = this.toCharArray()
    .filter { it.isLetterOrDigit() }
    .joinToString(separator = "")

// Removes all characters except letters, digits and white-space from a string
fun String.removeSpecialCharacters() = this.toCharArray()
        .filter { it.isLetterOrDigit() || it.isWhitespace() }
        .joinToString(separator = "")
