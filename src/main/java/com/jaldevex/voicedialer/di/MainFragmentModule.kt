/*
 * Wires the main screen for each fragment component. It builds a voice recognition service on the
 * activity and combines it with the ContactsFinder, Dialer, activity and lifecycle observer that
 * MainActivityComponent exports.
 */
package com.jaldevex.voicedialer.di

import androidx.appcompat.app.AppCompatActivity
import com.jaldevex.voicedialer.contacts.ContactsFinder
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.main.MainPresenter
import com.jaldevex.voicedialer.feature.main.VoiceRecognitionService
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import dagger.Module
import dagger.Provides

@Module
class MainFragmentModule {
    /**
     * Fragment scope gives every request in this component, including the presenter below, the
     * same VoiceRecognitionService instance.
     */
    @Provides
    @FragmentScope
    fun voiceRecognition(activity: AppCompatActivity): VoiceRecognitionService {
        return VoiceRecognitionService(activity)
    }

    /**
     * The constructor takes the service first, unlike the order of this method's parameters; keep
     * the two lists matched by position when either one changes.
     */
    @Provides
    @FragmentScope
    fun presenter(contactsFinder: ContactsFinder,
                  dialer: Dialer,
                  activity: AppCompatActivity,
                  appLifecycleObserver: AppLifecycleObserver,
                  voiceRecognitionService: VoiceRecognitionService
    ) =
            MainPresenter(
                    voiceRecognitionService,
                    contactsFinder,
                    dialer,
                    activity,
                    appLifecycleObserver
            )
}
