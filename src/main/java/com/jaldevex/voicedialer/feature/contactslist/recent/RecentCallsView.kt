/*
 * Contract for the recent-calls screen: tapped numbers go up through call, and states come back
 * through render.
 */
package com.jaldevex.voicedialer.feature.contactslist.recent

import com.jaldevex.voicedialer.core.MvpView
import io.reactivex.Observable

internal interface RecentCallsView : MvpView {

    fun call(): Observable<String>

    fun render(state: RecentCallsViewState)

}
