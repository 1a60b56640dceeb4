/*
 * Builds one ContactsPresenter per fragment component from the activity's ContactsProvider and
 * Dialer, plus a stream transformer chosen when the module is constructed.
 */
package com.jaldevex.voicedialer.di

import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.ContactsProvider
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.contactslist.ContactsPresenter
import com.jaldevex.voicedialer.feature.contactslist.alphabeticalOrderContactsTransformer
import dagger.Module
import dagger.Provides
import io.reactivex.Observable

/**
 * The transformer defaults to alphabetical ordering; passing another function changes how the
 * contacts stream is shaped before the presenter receives it.
 */
@Module
class ContactsModule (private val contactsTransformer: (Observable<List<Contact>>) -> Observable<List<Contact>> = alphabeticalOrderContactsTransformer()) {
    @Provides
    @FragmentScope
    fun presenter(contactsProvider: ContactsProvider, dialer: Dialer) = ContactsPresenter(contactsProvider, dialer, contactsTransformer)
}
