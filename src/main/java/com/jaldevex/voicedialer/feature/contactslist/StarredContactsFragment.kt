package com.jaldevex.voicedialer.feature.contactslist

import com.jaldevex.voicedialer.di.ContactsModule
import com.jaldevex.voicedialer.di.DaggerContactsComponent
import com.jaldevex.voicedialer.feature.main.MainActivity

/**
 * The contacts list limited to starred contacts, in alphabetical order.
 */
class StarredContactsFragment : ContactsFragment() {

    /**
     * Filters each emitted list to starred contacts before the alphabetical sort runs. The host
     * must be a MainActivity whose component is already set.
     */
    override fun injectPresenter() = DaggerContactsComponent.builder()
        .mainActivityComponent((activity as MainActivity).component)
        .contactsModule(ContactsModule { contacts ->
            alphabeticalOrderContactsTransformer()(contacts.map { list -> list.filter { it.starred } })
        })
        .build()
        .inject(this)
}
