/*
 * Sealed set of states for the frequent-contacts screen, built by the presenter and drawn by the
 * view.
 */
package com.jaldevex.voicedialer.feature.contactslist.frequent

import com.jaldevex.voicedialer.contacts.Contact

sealed class FrequentContactsViewState {

    /**
     * The given state is ignored and the receiver is returned, as in both overrides below, so the
     * newest state replaces the old one.
     */
    open fun reduce(state: FrequentContactsViewState): FrequentContactsViewState = this

    /**
     * Emitted after a dial starts, when there is nothing new to draw.
     */
    class DoNothing : FrequentContactsViewState()

    class LoadingContacts : FrequentContactsViewState() {
        override fun reduce(state: FrequentContactsViewState): FrequentContactsViewState {
            return this
        }
    }

    class ShowingContacts(val contacts: List<Contact>) : FrequentContactsViewState() {
        override fun reduce(state: FrequentContactsViewState): FrequentContactsViewState {
            return this
        }
    }

    /**
     * Emitted when a contact has several phones and no default number is used, so the view can ask
     * which one to dial.
     */
    class ChooseNumberDialog(val contact: Contact) : FrequentContactsViewState()
}
