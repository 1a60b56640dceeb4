/*
 * States the contacts screen renders: loading, a contact list, a number-choice dialog for one
 * contact, or DoNothing.
 */
package com.jaldevex.voicedialer.feature.contactslist

import com.jaldevex.voicedialer.contacts.Contact

sealed class ContactsViewState {

    object LoadingContacts : ContactsViewState()

    object DoNothing : ContactsViewState()

    class ShowingContacts(val contacts: List<Contact>) : ContactsViewState()

    class ChooseNumberDialog(val contact: Contact) : ContactsViewState()
}
