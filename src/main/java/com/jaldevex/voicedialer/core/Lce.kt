/*
 * Screen state as loading, content or error; errorCode defaults to -1.
 */
package com.jaldevex.voicedialer.core

sealed class Lce<T> {
    class Content<T>(var content: T) : Lce<T>()
    class Loading<T>() : Lce<T>()
    class Error<T>(val errorCode: Int = -1) : Lce<T>()
}
