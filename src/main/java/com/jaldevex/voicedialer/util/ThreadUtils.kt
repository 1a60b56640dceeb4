/*
 * Builds a bracketed label with the current thread's name and id, for appending to log messages.
 */
package com.jaldevex.voicedialer.util

fun threadInfo():String {
    return " |thread "+ Thread.currentThread().name + " id " +  Thread.currentThread().id + "| "
}
