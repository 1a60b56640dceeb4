/*
 * Shorthand for reading and setting a view's visibility.
 */
package com.jaldevex.voicedialer.util

import android.view.View

/**
 * simple extension functions for views
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * When the flag is false, the view stays invisible and keeps its layout space, unless makeGone
 * removes it from layout.
 */
fun View.setVisibility(visible: Boolean, makeGone: Boolean = false) = if (visible) {
    visible()
} else if (makeGone) {
    gone()
} else {
    invisible()
}
