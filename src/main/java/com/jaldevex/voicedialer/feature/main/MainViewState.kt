/*
 * Defines the closed set of states the main screen can be in, from idle through listening and
 * recognition to call countdown and calling, plus error cases. States without data are plain
 * classes, so two instances never compare equal, while data-bearing states are data classes
 * compared by value.
 */
package com.jaldevex.voicedialer.feature.main

import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone

sealed class MainViewState {
    data class InitialState(
        val slideInContacts: Boolean,
        val contactsVisible: Boolean,
        val showInterstitialAd: Boolean = false,
        val showRateDialog: Boolean = false
    ) : MainViewState()

    class LoadingVoiceRecognition : MainViewState()

    class Listening : MainViewState()

    class RecognizingSpeech : MainViewState()

    class ErrorVoiceRecognitionNotInstalled : MainViewState()

    class ErrorNoInternet : MainViewState()

    class ErrorOther : MainViewState()

    data class ContactNotFound(
        val sentences: List<String>
    ) : MainViewState()

    class DoNothing : MainViewState()

    /**
     * Each pair ties a matched contact to one specific phone of that contact.
     */
    data class MultipleContactsFound(
        val contacts: List<Pair<Contact, Phone>>
    ) : MainViewState()

    data class MultiplePhonesFound(
        val contact: Contact) : MainViewState()

    data class CallCountdown(
        val number: String,
        val displayName: String?,
        val secondsTillCall: Long
    ) : MainViewState()

    data class Calling(
        val number: String,
        val displayName: String?
    ) : MainViewState()

    class ShowInterstitialAd : MainViewState()
}
