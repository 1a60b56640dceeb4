package com.jaldevex.voicedialer.feature.main

import android.app.Activity
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone
import com.jaldevex.voicedialer.core.MvpView
import io.reactivex.Observable

interface MainView : MvpView {

    /**
     * Emits the activity that starts the recognizer, on each speak or speak-again tap.
     */
    fun startVoiceRecognition(): Observable<Activity>

    fun selectNumberToCall(): Observable<Pair<Phone, Contact>>

    fun dismissSelectNumberDialog(): Observable<Unit>

    fun cancelDialCountdown(): Observable<Unit>

    fun isInterstitialAdLoaded(): Boolean

    fun render(state: MainViewState)
}
