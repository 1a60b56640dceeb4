/*
 * Feeds the recent-calls view by dialling the numbers it emits and rendering the service's recent
 * calls. LoadingCalls is shown first, then ShowingCalls on the main thread for each list.
 */
package com.jaldevex.voicedialer.feature.contactslist.recent

import com.jaldevex.voicedialer.contacts.ContactsService
import com.jaldevex.voicedialer.core.BaseMvpPresenter
import com.jaldevex.voicedialer.feature.Dialer
import io.reactivex.android.schedulers.AndroidSchedulers

internal class RecentCallsPresenter constructor(private val dialer: Dialer, private val contactsService: ContactsService) : BaseMvpPresenter<RecentCallsView>() {

    override fun onViewAttached(view: RecentCallsView) {
        // Tapped numbers are dialled without producing any view state.
        addDisposable(view.call().flatMap { dialer.dial(it, null) }.subscribe())
        addDisposable(contactsService.recentCalls
                .observeOn(AndroidSchedulers.mainThread())
                .map { RecentCallsViewState.ShowingCalls(it) as RecentCallsViewState }
                .startWith(RecentCallsViewState.LoadingCalls())
                .subscribe { view.render(it) })
    }

}
