/*
 * Wraps a possibly null cursor, which an RxJava stream cannot emit directly.
 */
package com.jaldevex.voicedialer.contacts

import android.database.Cursor

class PhoneCursor(val data: Cursor?)
