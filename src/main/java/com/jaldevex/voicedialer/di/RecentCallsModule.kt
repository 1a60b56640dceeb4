/*
 * Supplies the recent calls presenter from the Dialer and ContactsService obtained through
 * MainActivityComponent.
 */
package com.jaldevex.voicedialer.di

import androidx.appcompat.app.AppCompatActivity

import com.jaldevex.voicedialer.contacts.ContactsService
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.contactslist.recent.RecentCallsPresenter

import dagger.Module
import dagger.Provides

@Module
class RecentCallsModule {

    /**
     * Scoped, so one component instance hands out a single presenter.
     */
    @FragmentScope
    @Provides
    @JvmName("presenter") internal fun presenter(
            activity: AppCompatActivity,
            contactsService: ContactsService,
            dialer: Dialer
    ) = RecentCallsPresenter(dialer, contactsService)

}
