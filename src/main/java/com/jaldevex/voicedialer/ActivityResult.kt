/*
 * Immutable record of one activity result, tagged with the activity class that received it.
 */
package com.jaldevex.voicedialer

import android.app.Activity
import android.content.Intent
import kotlin.reflect.KClass

data class ActivityResult(
    val calledOnClass: KClass<out Activity>,
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
)
