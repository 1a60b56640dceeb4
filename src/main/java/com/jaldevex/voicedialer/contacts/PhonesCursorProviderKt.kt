@file:JvmName("PhonesCursorProviderKt")

package com.jaldevex.voicedialer.contacts

import android.database.Cursor

/**
 * Reads the column named by phoneColumn as T. A Boolean is true for any nonzero int, and other
 * types throw IllegalStateException.
 */
inline fun <reified T> Cursor.get(phoneColumn: PhoneColumn): T =
        when (T::class) {
            Int::class -> getInt(getColumnIndex(phoneColumn.label))
            Long::class -> getLong(getColumnIndex(phoneColumn.label))
            Boolean::class -> getInt(getColumnIndex(phoneColumn.label)) != 0
            Float::class -> getFloat(getColumnIndex(phoneColumn.label))
            Double::class -> getDouble(getColumnIndex(phoneColumn.label))
            String::class -> getString(getColumnIndex(phoneColumn.label))
            else -> throw IllegalStateException()
        } as T
