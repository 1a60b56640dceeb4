package com.jaldevex.voicedialer.widget

import android.graphics.Color

import com.amulyakhare.textdrawable.TextDrawable
import com.jaldevex.voicedialer.contacts.Contact

val avatarLetterColor = Color.parseColor("#BDBDBD")

/**
 * The first letter is uppercased, so "anna" gives "A"; an empty name gives "?".
 */
fun drawableForContact(contact: Contact): TextDrawable {
    // Every contact gets the same avatarLetterColor.
    val drawable = TextDrawable.builder()
        .buildRound(if (contact.displayName.isNotEmpty()) {
            contact.displayName[0].uppercaseChar().toString()
        } else {
            "?"
        }, avatarLetterColor)
    return drawable
}
