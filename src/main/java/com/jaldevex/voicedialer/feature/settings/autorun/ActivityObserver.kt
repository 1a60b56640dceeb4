/*
 * Declares an observer class built from an AppCompatActivity, with no members.
 */
package com.jaldevex.voicedialer.feature.settings.autorun

import androidx.appcompat.app.AppCompatActivity

class ActivityObserver(appCompatActivity: AppCompatActivity)
