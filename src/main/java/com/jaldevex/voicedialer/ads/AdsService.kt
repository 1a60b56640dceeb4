/*
 * Counts ended calls in Prefs and flags when a fullscreen ad is due; interstitialShown restarts
 * the count.
 */
package com.jaldevex.voicedialer.ads

import androidx.appcompat.app.AppCompatActivity

import com.jaldevex.voicedialer.core.ActivityService
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.preferences.Prefs

import io.reactivex.Observable

class AdsService(activity: AppCompatActivity, dialer: Dialer) : ActivityService(activity) {

    companion object {
        // Show ad each X calls
        private const val callsToShowFullscreenAd = 3

    }

    val showInterstitialWhenCallEnded: Observable<Pair<Dialer.CallType, Boolean>>

    init {

        // Each ended call bumps the stored count; counts 1 and 2 give false, 3 or more give true
        // until interstitialShown zeroes it.
        showInterstitialWhenCallEnded = dialer.callEnded.map { callType ->
            val callsMade = ++Prefs.callsMade
            Pair(callType, callsMade >= callsToShowFullscreenAd)
        }
    }

    fun interstitialShown() {
        Prefs.callsMade = 0
    }

}
