/*
 * Maps each queried column to its provider column name; the query projection takes every entry in
 * declaration order.
 */
package com.jaldevex.voicedialer.contacts

enum class PhoneColumn(val label: String) {
    CONTACT_ID("contact_id"),
    NUMBER("data1"),
    DISPLAY_NAME_PRIMARY("display_name"),
    PHOTO_THUMBNAIL_URI("photo_thumb_uri"),
    IS_PRIMARY("is_primary"),
    LAST_TIME_CONTACTED("last_time_contacted"),
    TIMES_CONTACTED("times_contacted"),
    PHOTO_URI("photo_uri"),
    TYPE("data2"),
    LABEL("data3"),
    STARRED("starred")
}
