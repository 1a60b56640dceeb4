package com.jaldevex.voicedialer.feature.contactslist

import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.core.MvpView
import io.reactivex.Observable

interface ContactsView : MvpView {

    /**
     * Emits a tapped contact; the presenter decides whether to dial or ask for a number.
     */
    fun callContact(): Observable<Contact>

    fun callNumber(): Observable<String>

    fun render(state: ContactsViewState)
}
