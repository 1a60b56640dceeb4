/*
 * Drives the frequent-contacts screen by turning the view's clicks into dial calls and view
 * states, and by streaming the service's frequent contacts into the view. Clicked contacts and the
 * contact list are merged into one stream whose states all go to render. Both subscriptions are
 * handed to addDisposable.
 */
package com.jaldevex.voicedialer.feature.contactslist.frequent

import com.jaldevex.voicedialer.contacts.ContactsService
import com.jaldevex.voicedialer.core.BaseMvpPresenter
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.preferences.Prefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

internal class FrequentContactsPresenter constructor(val dialer: Dialer, val contactsService: ContactsService) : BaseMvpPresenter<FrequentContactsView>() {

    override fun onViewAttached(view: FrequentContactsView) {
        // The casts widen each state to the sealed supertype so merge can accept the stream. Only
        // the contact stream below is moved to the main thread, not this one.
        val clickedContact = view.callContact().flatMap { contact ->
            if (contact.phones.size > 1) {
                when {
                    // With several phones, a default number is dialled straight away only when the
                    // callDefault preference is on. Otherwise the user is asked to choose a
                    // number.
                    Prefs.callDefault && contact.defaultPhone != null ->
                        dialer.dial(contact.defaultPhone.number).map { FrequentContactsViewState.DoNothing() as FrequentContactsViewState }
                    else -> Observable.just(FrequentContactsViewState.ChooseNumberDialog(contact) as FrequentContactsViewState)
                }
            } else {
                // A contact with zero or one phone lands here and needs a non-null defaultPhone.
                dialer.dial(contact.defaultPhone!!.number).map { FrequentContactsViewState.DoNothing() as FrequentContactsViewState }
            }
        }

        val frequentContacts = contactsService.frequentContacts
                .observeOn(AndroidSchedulers.mainThread())
                .map { FrequentContactsViewState.ShowingContacts(it) as FrequentContactsViewState }
                .startWith(FrequentContactsViewState.LoadingContacts())

        // Raw numbers are dialled without producing any view state.
        addDisposable(view.callNumber().flatMap { dialer.dial(it, null) }.subscribe())
        addDisposable(Observable.merge(clickedContact, frequentContacts)
                .subscribe { viewState -> view.render(viewState) })
    }

}
