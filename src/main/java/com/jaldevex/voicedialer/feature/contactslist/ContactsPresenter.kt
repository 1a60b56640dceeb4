/*
 * Drives the contacts list. On attach it merges a sorted stream of contacts with the outcomes of
 * taps into one stream of view states, which the view renders. Taps either dial straight away or
 * ask the view to show a number picker. Numbers picked there are dialed through a separate
 * subscription. Both subscriptions are registered with addDisposable, and the transformer sorts
 * alphabetically unless another is passed in.
 */
package com.jaldevex.voicedialer.feature.contactslist

import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.ContactsProvider
import com.jaldevex.voicedialer.core.BaseMvpPresenter
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.contactslist.ContactsViewState.ChooseNumberDialog
import com.jaldevex.voicedialer.feature.contactslist.ContactsViewState.DoNothing
import com.jaldevex.voicedialer.feature.contactslist.ContactsViewState.LoadingContacts
import com.jaldevex.voicedialer.feature.contactslist.ContactsViewState.ShowingContacts
import com.jaldevex.voicedialer.preferences.Prefs

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ContactsPresenter(
        private val contactsProvider: ContactsProvider,
        private val dialer: Dialer,
        private val contactsTransformer: (Observable<List<Contact>>) -> Observable<List<Contact>> = alphabeticalOrderContactsTransformer()
) : BaseMvpPresenter<ContactsView>() {

    override fun onViewAttached(view: ContactsView) {
        val callContactChanges = view.callContact()
                .flatMap { contact ->
                    when {
                        // When a contact has several numbers, the callDefault preference is on and
                        // a default phone is set, that number is dialed without asking; the result
                        // maps to DoNothing, so render leaves the screen unchanged.
                        contact.phones.size > 1 && Prefs.callDefault && contact.defaultPhone != null -> {
                            dialer.dial(contact.defaultPhone.number).map { DoNothing }
                        }
                        // This covers several numbers with no usable default, so the view is asked
                        // to show the picker.
                        contact.phones.size > 1 -> {
                            Observable.just(ChooseNumberDialog(contact))
                        }
                        else -> {
                            // For contacts with zero or one number, this relies on defaultPhone
                            // being non-null; if it is null, the !! throws inside flatMap.
                            dialer.dial(contact.defaultPhone!!.number).map { DoNothing }
                        }
                    }
                }

        // startWith puts LoadingContacts ahead of the first list, so the view shows loading until
        // the provider emits.
        val contactsChanges = contactsTransformer(contactsProvider.contacts)
                .observeOn(AndroidSchedulers.mainThread())
                .map { ShowingContacts(it) as ContactsViewState }
                .startWith(LoadingContacts)

        // The results of dialing are discarded, because only the call itself matters.
        addDisposable(
                view.callNumber()
                        .flatMap { dialer.dial(it, null) }
                        .subscribe()
        )

        addDisposable(
                Observable.merge(callContactChanges, contactsChanges)
                        .subscribe(view::render)
        )
    }
}

/**
 * Sorts every emitted list by display name with ContactComparator.
 */
fun alphabeticalOrderContactsTransformer(): (Observable<List<Contact>>) -> Observable<List<Contact>> =
    { contacts -> contacts.map { it.sortedWith(ContactComparator) } }
