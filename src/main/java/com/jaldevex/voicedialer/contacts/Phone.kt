/*
 * Holds one contact phone number as a serializable value and turns its type into a readable label.
 */
package com.jaldevex.voicedialer.contacts

import android.content.Context
import android.provider.ContactsContract

import java.io.Serializable

data class Phone(val number: String,
                 val isPrimary: Boolean,
                 val lastTimeContacted: Long?,
                 val type: Int,
                 val customType: String?,
                 val lastTimeContactedFormatted: String?) : Serializable {

    fun translatePhoneType(context: Context): String {
        // A custom label, when present, wins over the label looked up from the numeric type.
        return customType ?: ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, type, "").toString()
    }
}
