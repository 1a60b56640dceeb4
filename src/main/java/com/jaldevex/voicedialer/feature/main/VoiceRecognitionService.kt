/*
 * Launches the system speech recognizer through startActivityForResult and turns its activity
 * result into a short stream of states. Connectivity and recognizer availability are checked
 * first, and either failing yields a single error state. Otherwise the stream starts with Loading,
 * then waits on ActivityResultRepository.results for the result tagged with this class's request
 * code, maps it to one final state and completes. Recognizer availability is probed once, at
 * construction.
 */
package com.jaldevex.voicedialer.feature.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.speech.RecognizerIntent

import com.jaldevex.voicedialer.ActivityResultRepository
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.preferences.Prefs

import io.reactivex.Observable

class VoiceRecognitionService(context: Context) {
    private val googleVoiceRecognitionPackageName = "com.google.android.googlequicksearchbox"

    private val speechRecognitionRequestCode = 999

    /**
     * While these two initialize, googleVoiceRecognitionInstalled still reads false, so the probe
     * intents built here never carry a package restriction and query every recognizer.
     */
    private val voiceRecognitionInstalled = isVoiceRecognitionInstalled(context)
    private val googleVoiceRecognitionInstalled = isGoogleVoiceRecognitionInstalled(context)

    sealed class State {
        class Loading : State()
        class Recognizing : State()
        class ErrorVoiceRecognitionNotInstalled : State()
        class Listening : State()
        class Recognized(val sentences: List<String>) : State()
        class ErrorNoInternet : State()
        class ErrorOther : State()
        class Canceled : State()
    }

    /**
     * Internet is checked before installation, so an offline device without a recognizer reports
     * ErrorNoInternet.
     */
    fun startVoiceRecognition(activity: Activity): Observable<State> {
        val ctx: Context = activity
        if(!isConnectedToInternet(ctx))
            return Observable.just(State.ErrorNoInternet())
        if (!voiceRecognitionInstalled)
            return Observable.just(State.ErrorVoiceRecognitionNotInstalled())

        // Only the first result whose request code is 999 is taken, and disposing the returned
        // stream disposes this inner subscription.
        val result = Observable.create<State> { emitter ->
            emitter.setDisposable(ActivityResultRepository.results.filter { it.requestCode == speechRecognitionRequestCode }
                .firstElement()
                .subscribe { activityResult ->
                    when (activityResult.resultCode) {
                        Activity.RESULT_OK -> {
                            val data = activityResult.data
                            val sentences =
                                data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

                            // RESULT_OK without data or without the results extra is treated as
                            // ErrorOther.
                            if (sentences != null)
                                emitter.onNext(State.Recognized(sentences))
                            else
                                emitter.onNext(State.ErrorOther())
                        }
                        Activity.RESULT_CANCELED -> emitter.onNext(State.Canceled())
                        else -> emitter.onNext(State.ErrorOther())
                    }

                    emitter.onComplete()
                })
        }

        // The recognizer activity is launched during this call, not on subscription, so it starts
        // once per call however many times the stream is subscribed, and disposing does not close
        // it.
        return result.startWith(State.Loading()).also {
            activity.startActivityForResult(createSpeechRecognitionIntent(ctx), speechRecognitionRequestCode)
        }
    }

    private fun isConnectedToInternet(ctx: Context): Boolean {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnectedOrConnecting == true
    }

    private fun createSpeechRecognitionIntent(context: Context): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).also {
            it.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            it.putExtra(RecognizerIntent.EXTRA_PROMPT,
                context.getString(R.string.prompt) + ". " +
                        context.getString(R.string.prompt_change_language))

            // A stored "loading" value is ignored, leaving the recognizer's default language.
            if (Prefs.speechLanguage != null && Prefs.speechLanguage != "loading")
                it.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Prefs.speechLanguage)

            if (googleVoiceRecognitionInstalled) {
                it.setPackage(googleVoiceRecognitionPackageName)
            }
        }


    private fun isVoiceRecognitionInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        val intent = createSpeechRecognitionIntent(context)
        // Any matching activity counts except those whose package name contains the excluded
        // fragment, so if that one is the only match, this returns false.
        return !(packageManager.queryIntentActivities(intent, 0)
            .filter { !it.activityInfo.packageName.contains("com.justdial.jdlite") })
            .isNullOrEmpty()
    }

    private fun isGoogleVoiceRecognitionInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        val intent = createSpeechRecognitionIntent(context)
        val list = packageManager.queryIntentActivities(intent, 0)
        val packageList = list.map { it.activityInfo.packageName }

        packageList.forEach {
            // Substring match, so any package name containing the Google package name counts.
            if (it.contains(googleVoiceRecognitionPackageName)) return true
        }

        return false
    }
}
