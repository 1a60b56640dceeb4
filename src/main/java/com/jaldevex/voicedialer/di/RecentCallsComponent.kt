/*
 * Dagger component that injects RecentCallsFragment, using MainActivityComponent's objects and
 * RecentCallsModule's fragment-scoped presenter.
 */
package com.jaldevex.voicedialer.di

import com.jaldevex.voicedialer.feature.contactslist.recent.RecentCallsFragment

import dagger.Component

@FragmentScope
@Component(
        dependencies = [MainActivityComponent::class],
        modules = [RecentCallsModule::class]
)
internal interface RecentCallsComponent {
    fun inject(recentCallsFragment: RecentCallsFragment)
}
