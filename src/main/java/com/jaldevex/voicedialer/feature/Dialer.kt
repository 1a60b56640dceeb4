/*
 * Places phone calls with ACTION_CALL and reports their progress as a CallState stream: an
 * optional countdown, then Calling, then CallEnded once the shared AppLifecycleObserver signals
 * that the call is over. Voice-triggered dials first wait Prefs.dialDelayMillis, rounded down to
 * whole seconds. Each finished call is also broadcast on callEnded, together with whether it came
 * from voice recognition.
 */
package com.jaldevex.voicedialer.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import com.jaldevex.voicedialer.preferences.Prefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class Dialer(
        val activity: Activity,
        val appLifecycleObserver: AppLifecycleObserver
) {



    /**
     * As a PublishSubject, it delivers only calls that end after a subscriber has attached.
     */
    val callEnded = PublishSubject.create<CallType>()

    fun contactRecognitionDial(number: String, displayName: String?): Observable<CallState> {
        // Integer division drops the remainder: 2500 ms gives 2 seconds, and any value under 1000
        // ms dials immediately.
        val dialDelaySeconds = Prefs.dialDelayMillis.toLong() / 1000

        return if (dialDelaySeconds > 0) {
            // Interval ticks come from a background scheduler; observeOn moves them to the main
            // thread before flatMap, so the call intent is started there.
            Observable.interval(1, TimeUnit.SECONDS)
                    .take(dialDelaySeconds)
                    .map { i -> dialDelaySeconds - i - 1 }
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        // With a 3 s delay, startWith emits 3 and ticks 0, 1 and 2 map to 2, 1 and
                        // 0; a value of 0 switches to the dial stream at the third second.
                        if (it > 0) Observable.just<CallState>(CallState.Countdown(it, number, displayName))
                        else dial(number, displayName, voiceRecognitionDial = true)
                    }
                    .startWith(CallState.Countdown(dialDelaySeconds, number, displayName))



        } else {
            dial(number, displayName, voiceRecognitionDial = true)
        }
    }

    fun dial(number: String, displayName: String? = null,  voiceRecognitionDial: Boolean = false): Observable<CallState> {
        // The counter goes up when dial is called, even if the returned stream is never
        // subscribed.
        Prefs.callsMade++
        val result = appLifecycleObserver.callEnded
                .take(1)
                .doOnNext {
                    Timber.i("#detect On next")
                    // take(1) limits each dial to one end event, so each call produces exactly one
                    // broadcast here and one CallEnded state.
                    callEnded.onNext(CallType(voiceRecognitionDial))
                }

                .map { CallState.CallEnded() as CallState }

                .doOnSubscribe {
                    Timber.i("#detect On subscribe")
                    // This runs on subscription, after startWith has already emitted Calling, so
                    // observers see Calling before the call activity opens.
                    val callIntent = Intent(Intent.ACTION_CALL)
                    callIntent.data = Uri.parse("tel:" + number)
                    activity.startActivity(callIntent)
                }
                .startWith(CallState.Calling(number, displayName))

        // This is set synchronously, before the caller subscribes, so it is already true when the
        // call intent is launched.
        appLifecycleObserver.nextStartedEventIsFinishedCall = true

        return result
    }

    fun isPhoneNumber(sentence: String): Boolean{
        // Spaces and hyphens are removed first, so "555 12-34" counts as a number; isDigitsOnly
        // also accepts empty text.
        return TextUtils.isDigitsOnly(sentence.replace(" ", "").replace("-", ""))
    }

    sealed class CallState {
        class Calling(val number: String, val displayName: String? = null): CallState()
        /**
         * Only Countdown is a data class, so equal countdowns compare equal; Calling and CallEnded
         * compare by identity.
         */
        data class Countdown(val secondsTillCall: Long, val number: String, val displayName: String? = null): CallState()
        class CallEnded(): CallState()
    }

    data class CallType(val afterVoiceRecognition: Boolean = false )

    // Emits a single change notification for the uri, then unregisters itself
    private fun observeOneTime(context: Context, uri: Uri, handler: Handler = Handler(Looper.getMainLooper()),
                           deliverSelfNotifications: Boolean = false, notifyForDescendants: Boolean = false): Observable<Boolean> {
        /**
         * Each subscription registers its own observer.
         */
        return Observable.create { e ->
            context.contentResolver.registerContentObserver(uri, notifyForDescendants, object : ContentObserver(handler) {
                // Returning the flag tells the resolver whether changes made through this observer
                // are reported back to it.
                override fun deliverSelfNotifications(): Boolean {
                    return deliverSelfNotifications
                }

                // This runs on the handler's looper, which is the main looper by default, so the
                // value and the completion reach subscribers on that thread.
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    context.contentResolver.unregisterContentObserver(this)
                    e.onNext(selfChange)
                    e.onComplete()
                }
            })
        }
    }








}
