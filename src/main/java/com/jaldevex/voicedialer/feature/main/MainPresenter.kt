/*
 * Drives the main screen by merging view intents, app lifecycle events and dialer events into one
 * stream of MainViewState that is rendered on the view. Voice recognition can start from the view
 * or, when autorun is on, from the app reaching STARTED. Recognized sentences are either dialed as
 * a literal phone number or resolved through contact search, then mapped to countdown, calling,
 * choice or error states. A shared stopRecognition subject ends any running recognition pipeline
 * when the countdown is canceled or a call ends. Every subscription is made in onViewAttached and
 * registered through addDisposable.
 */
package com.jaldevex.voicedialer.feature.main

import android.app.Activity

import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.ContactMatch
import com.jaldevex.voicedialer.contacts.ContactsFinder
import com.jaldevex.voicedialer.contacts.NoMatch
import com.jaldevex.voicedialer.core.BaseMvpPresenter
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import com.jaldevex.voicedialer.preferences.Prefs

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class MainPresenter(
    private val voiceRecognitionService: VoiceRecognitionService,
    private val contactsFinder: ContactsFinder,
    private val dialer: Dialer,
    private val activity: Activity,
    private val appLifecycleObserver: AppLifecycleObserver
) : BaseMvpPresenter<MainView>() {
    private var firstStart = true

    override fun onViewAttached(view: MainView) {
        Timber.i("View attached")
        // Any emitted value ends every recognition stream below through takeUntil; the value
        // itself is ignored, so both 0 and Unit are used.
        val stopRecognition = PublishSubject.create<Any>()

        val startVoiceRecognition: Observable<MainViewState> = view.startVoiceRecognition()
            .switchMap {
                startVoiceRecognition(it)
                    .takeUntil(stopRecognition)
            }

        val selectNumberToCall: Observable<MainViewState> = view.selectNumberToCall()
            .flatMap {
                dialer.dial(it.first.number)
            }
            .map {
                dialerStateToMainViewState(it)
            }

        val dismissSelectNumberDialog: Observable<MainViewState> = view.dismissSelectNumberDialog()
            .map {
                MainViewState.InitialState(Prefs.showContactsList, Prefs.showContactsList, false)
            }

        val contactRecognition: Observable<MainViewState> =
            appLifecycleObserver.events
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it == AppLifecycleObserver.Event.STARTED }
                .filter { Prefs.autorun }
                .flatMap {
                    startVoiceRecognition(activity)
                        .takeUntil(stopRecognition)
                }

        val cancelDialCountDown: Observable<MainViewState> = view.cancelDialCountdown()
            .map {
                MainViewState.InitialState(Prefs.showContactsList, Prefs.showContactsList, false)
            }

        addDisposable(
            cancelDialCountDown
                .subscribe {
                    // Recognition is stopped first, and the reset is then rendered directly rather
                    // than through the merged stream.
                    stopRecognition.onNext(0)
                    view.render(
                        MainViewState.InitialState(
                            Prefs.showContactsList,
                            Prefs.showContactsList,
                            false
                        )
                    )
                }
        )

        addDisposable(
            dialer.callEnded
                .subscribe {
                    // Ending the call only stops recognition here; the merged stream below
                    // separately maps the same event to the four-argument InitialState.
                    stopRecognition.onNext(Unit)
                }
        )

        addDisposable(
            Observable.merge(
                listOf(
                    selectNumberToCall,
                    startVoiceRecognition,
                    dismissSelectNumberDialog,
                    dialer.callEnded.map {
                        MainViewState.InitialState(
                            Prefs.showContactsList,
                            Prefs.showContactsList,
                            false,
                            false
                        )
                    },
                    contactRecognition
                )
            )
                .startWith(MainViewState.InitialState(false, Prefs.showContactsList, false))
                .subscribe {
                    view.render(it)
                }
        )

        firstStart = false
    }

    private fun dialerStateToMainViewState(dialerState: Dialer.CallState): MainViewState {
        return when (dialerState) {
            is Dialer.CallState.Countdown -> {
                MainViewState.CallCountdown(
                    number = dialerState.number,
                    displayName = dialerState.displayName,
                    secondsTillCall = dialerState.secondsTillCall
                )
            }
            is Dialer.CallState.Calling -> {
                MainViewState.Calling(dialerState.number, dialerState.displayName)
            }
            is Dialer.CallState.CallEnded -> {
                // CallEnded renders nothing itself, because the reset comes from dialer.callEnded
                // in the merged stream.
                MainViewState.DoNothing()
            }
        }
    }

    private fun findContactAndTryToCall(sentences: List<String>): Observable<MainViewState> {
        // Only the first sentence is checked; if it is a phone number it is dialed at once with no
        // display name, skipping contact search.
        if(sentences.isNotEmpty()) {
            if (dialer.isPhoneNumber(sentences[0])) {
                return dialer.dial(sentences[0], null)
                    .map {
                        dialerStateToMainViewState(it)
                    }
            }
        }

        // take(1) keeps only the first search result, and the search runs on the computation
        // scheduler while results are handled on the main thread.
        return contactsFinder.findContact(sentences).take(1)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                when (it) {
                    is ContactMatch -> {
                        // Each contact's phones are flattened into one (contact, phone) pair per
                        // number; for example, two contacts with 2 and 1 phones give 3 choices.
                        if (it.contacts.size > 1) {
                            Observable.just(
                                MainViewState.MultipleContactsFound(
                                    it.contacts
                                        .flatMap { contact ->
                                            contact.phones
                                                .map { phone ->
                                                    Pair(contact, phone)
                                                }
                                        }
                                )
                            )
                        } else {
                            // A match with exactly one contact goes straight to call, which picks
                            // the number or asks for one.
                            call(it.contacts.first())
                        }
                    }
                    is NoMatch -> {
                        Observable.just(
                            MainViewState.ContactNotFound(sentences)
                        )
                    }
                }
            }
    }

    private fun call(contact: Contact): Observable<MainViewState> {
        val phone = contact.defaultPhone

        // With several phones the default is dialed only when Prefs.callDefault is set and a
        // default exists; otherwise the user is asked to choose.
        return if (contact.phones.size > 1) {
            if (Prefs.callDefault && phone != null) {
                dialer.contactRecognitionDial(phone.number, contact.displayName)
                    .map {
                        dialerStateToMainViewState(it)
                    }
            } else {
                Observable.just(MainViewState.MultiplePhonesFound(contact))
            }
        } else {
            // With one or no phones, the default phone is dialed directly.
            dialer.contactRecognitionDial(phone!!.number, contact.displayName)
                .map {
                    dialerStateToMainViewState(it)
                }
        }
    }

    /**
     * An ad shows only when one is loaded, and then on the first run after more than 6 calls or
     * later after at least 3 calls.
     */
    private fun startVoiceRecognition(activity: Activity): Observable<MainViewState> {
        // After enough calls, show an interstitial ad instead of starting recognition
        if (
            view?.isInterstitialAdLoaded() == true
            && (Prefs.firstRun
            && Prefs.callsMade > 6
            || Prefs.callsMade >= 3
            && Prefs.firstRun.not())
        ) {
            // Resetting both values means later ads follow the 3-call rule. For example, firstRun
            // true and callsMade 7 show an ad, then the next one appears once callsMade reaches 3
            // again.
            Prefs.firstRun = false
            Prefs.callsMade = 0
            // Recognition is not started on this pass; the view gets only the ad state.
            return Observable.just(MainViewState.ShowInterstitialAd())
        }
        // Each service state maps to exactly one view state, except Recognized, which continues
        // into number or contact lookup and dialing.
        return voiceRecognitionService.startVoiceRecognition(activity)
            .flatMap {
                when (it) {
                    is VoiceRecognitionService.State.Listening -> {
                        Observable.just(MainViewState.Listening())
                    }
                    is VoiceRecognitionService.State.ErrorNoInternet -> {
                        Observable.just(MainViewState.ErrorNoInternet())
                    }
                    is VoiceRecognitionService.State.ErrorOther -> {
                        Observable.just(MainViewState.ErrorOther())
                    }
                    is VoiceRecognitionService.State.ErrorVoiceRecognitionNotInstalled -> {
                        Observable.just(MainViewState.ErrorVoiceRecognitionNotInstalled())
                    }
                    is VoiceRecognitionService.State.Loading -> {
                        Observable.just(MainViewState.LoadingVoiceRecognition())
                    }
                    is VoiceRecognitionService.State.Recognized -> {
                        findContactAndTryToCall(it.sentences)
                    }
                    is VoiceRecognitionService.State.Canceled -> {
                        // Cancelling recognition returns the screen to its initial state using the
                        // stored contacts-list preference.
                        Observable.just(
                            MainViewState.InitialState(
                                Prefs.showContactsList,
                                Prefs.showContactsList,
                                false
                            )
                        )
                    }
                    is VoiceRecognitionService.State.Recognizing -> {
                        Observable.just(MainViewState.RecognizingSpeech())
                    }
                }
            }
    }
}
