/*
 * Callback for a tapped contact, given its name and the number shown, which may be null.
 */
package com.jaldevex.voicedialer;

import android.support.annotation.Nullable;

public interface OnContactClickListener {
    void onContactClick(String name, @Nullable String number);
}
