/*
 * Contract the presenter drives: the user's number and contact picks go up as streams, and view
 * states come back through render.
 */
package com.jaldevex.voicedialer.feature.contactslist.frequent

import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.core.MvpView
import io.reactivex.Observable

internal interface FrequentContactsView : MvpView {

    fun callNumber(): Observable<String>

    fun render(state: FrequentContactsViewState)

    fun callContact(): Observable<Contact>

}
