package com.jaldevex.voicedialer

import android.Manifest

/**
 * Dangerous permissions for reading contacts and placing phone calls.
 */
val APP_PERMISSIONS = listOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.CALL_PHONE,
)
