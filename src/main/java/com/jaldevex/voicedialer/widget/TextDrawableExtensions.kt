/*
 * Builds a round letter avatar for a contact from the upper-cased first character of its display
 * name, or "?" when the name is empty, in fixed grey.
 */
package com.jaldevex.voicedialer.widget

import android.graphics.Color

import com.amulyakhare.textdrawable.TextDrawable
import com.jaldevex.voicedialer.contacts.Contact

val avatarLetterColor = Color.parseColor("#BDBDBD")

fun Contact.drawableForContact(): TextDrawable {
    return TextDrawable.builder()
        .buildRound(if (displayName.isNotEmpty()) {
            displayName[0].uppercaseChar().toString()
        } else {
            "?"
        }, avatarLetterColor)
}
