/*
 * Helpers that walk an Android cursor from its first row, run a block with the cursor as receiver,
 * and close the cursor when done. A cursor passed to them cannot be read again afterwards. Typed
 * getters choose the Cursor read method from the reified type, and getToString renders a column of
 * any type as text.
 */
package com.jaldevex.voicedialer.util

import android.database.Cursor
import java.util.Collections

/**
 * extension functions for collecting or processing data from cursors
 */

// --- Cursor helper functions --- //

inline fun Cursor.forEachRow(rowMapper: Cursor.() -> Unit) {
    // On an empty cursor moveToFirst returns false, so the block never runs, but the cursor is
    // still closed.
    if (moveToFirst()) {
        do rowMapper() while (moveToNext())
    }
    close()
}


inline fun Cursor.forFirstRow(rowMapper: Cursor.() -> Unit) {
    if (moveToFirst()) {
        rowMapper()
    }
    close()
}

inline fun <T> Cursor.mapFirstRow(rowMapper: Cursor.() -> T): T? {
    val row = if (moveToFirst()) rowMapper() else null
    close()
    return row
}

inline fun <T> Cursor.mapEachRow(rowMapper: Cursor.() -> T): List<T> {
    val rows = mutableListOf<T>()
    if (moveToFirst()) {
        do rows.add(rowMapper()) while (moveToNext())
    }
    close()
    // The caller gets a read-only view, which is empty when there were no rows.
    return Collections.unmodifiableList(rows)
}

/**
 * maps rows up to limit
 */
inline fun <T> Cursor.mapRows(
    rowLimit: Int? = null,
    rowMapper: Cursor.() -> T
): List<T> {
    val rows = mutableListOf<T>()
    if (moveToFirst()) {
        var recordCount = 0

        do {
            recordCount +=1

            rows.add(rowMapper())

            // With rowLimit 2 and five rows, the count reaches 2 after the second add and the loop
            // breaks, returning two rows. A null limit reads every row.
            if (rowLimit != null && recordCount >= rowLimit) break
        } while (moveToNext())
    }
    close()
    return Collections.unmodifiableList(rows)
}

fun Cursor.getToString(columnIndex: Int): String? = when (getType(columnIndex)) {
    Cursor.FIELD_TYPE_NULL -> null
    // Blob contents are not read; the column shows the literal text BLOB.
    Cursor.FIELD_TYPE_BLOB -> "BLOB"
    Cursor.FIELD_TYPE_FLOAT -> getFloat(columnIndex).toString()
    // Integers are read with getLong, so 64-bit values such as timestamps come back intact.
    Cursor.FIELD_TYPE_INTEGER -> getLong(columnIndex).toString()
    Cursor.FIELD_TYPE_STRING -> getString(columnIndex)
    else -> throw IllegalStateException()
}

inline fun <reified T> Cursor.get(columnIndex: Int): T? = when (T::class) {
    Int::class -> getInt(columnIndex)
    Long::class -> getLong(columnIndex)
    // Any non-zero integer reads as true.
    Boolean::class -> getInt(columnIndex) != 0
    Float::class -> getFloat(columnIndex)
    Double::class -> getDouble(columnIndex)
    String::class -> getString(columnIndex)
    else -> throw IllegalStateException()
} as T?

inline fun <reified T> Cursor.get(columnName: String): T? = when (T::class) {
    Int::class -> getInt(getColumnIndex(columnName))
    Long::class -> getLong(getColumnIndex(columnName))
    Boolean::class -> getInt(getColumnIndex(columnName)) != 0
    Float::class -> getFloat(getColumnIndex(columnName))
    Double::class -> getDouble(getColumnIndex(columnName))
    String::class -> getString(getColumnIndex(columnName))
    else -> throw IllegalStateException()
} as T?

fun Cursor.getToStringList(): List<String> = (0 until columnCount).map {
    // Each entry has the form "name: value". Sorting the whole string orders the entries mostly by
    // column name.
    getColumnName(it) + ": ${getToString(it)}"
}.sorted().toList()
