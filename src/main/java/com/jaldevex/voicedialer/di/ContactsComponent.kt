/*
 * Fragment-scoped component for both contact list fragments; ContactsProvider and Dialer come from
 * MainActivityComponent, and the presenter comes from ContactsModule.
 */
package com.jaldevex.voicedialer.di

import com.jaldevex.voicedialer.feature.contactslist.ContactsFragment
import com.jaldevex.voicedialer.feature.contactslist.StarredContactsFragment
import dagger.Component

@FragmentScope
@Component(
        dependencies = [MainActivityComponent::class],
        modules = [
            ContactsModule::class
        ]
)

interface ContactsComponent {
    fun inject(contactsFragment: ContactsFragment)
    fun inject(contactsFragment: StarredContactsFragment)
}
