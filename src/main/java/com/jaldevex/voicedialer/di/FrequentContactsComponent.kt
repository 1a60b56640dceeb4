/*
 * Dagger component that injects FrequentContactsFragment, taking shared objects from
 * MainActivityComponent and creating the presenter through FrequentContactsModule.
 */
package com.jaldevex.voicedialer.di

import com.jaldevex.voicedialer.feature.contactslist.frequent.FrequentContactsFragment

import dagger.Component

@FragmentScope
@Component(
        dependencies = [MainActivityComponent::class],
        modules = [FrequentContactsModule::class]
)
internal interface FrequentContactsComponent {
    fun inject(frequentContactsFragment: FrequentContactsFragment)
}
