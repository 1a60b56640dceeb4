/*
 * Recent calls screen states: loading, or showing a list of calls.
 */
package com.jaldevex.voicedialer.feature.contactslist.recent

import com.jaldevex.voicedialer.contacts.Call

sealed class RecentCallsViewState {

    class LoadingCalls : RecentCallsViewState()

    class ShowingCalls(val calls: List<Call>) : RecentCallsViewState()
}
