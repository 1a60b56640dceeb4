/*
 * Creates the activity-scoped services from the AppCompatActivity given to the module, so each
 * component instance holds one of each. ContactsFinder reuses the scoped ContactsProvider. Dialer
 * takes the app-wide AppLifecycleObserver from AppComponent.
 */
package com.jaldevex.voicedialer.di

import androidx.appcompat.app.AppCompatActivity
import com.jaldevex.voicedialer.ads.AdsService
import com.jaldevex.voicedialer.contacts.ContactsFinder
import com.jaldevex.voicedialer.contacts.ContactsProvider
import com.jaldevex.voicedialer.contacts.ContactsService
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import dagger.Module
import dagger.Provides

@Module
class MainActivityModule (val activity: AppCompatActivity) {

    @Provides
    @ActivityScope
    fun activity(): AppCompatActivity = activity

    @Provides
    @ActivityScope
    fun contactsProvider():  ContactsProvider = ContactsProvider(activity)

    @Provides
    @ActivityScope
    fun contactsFinder(contactsProvider: ContactsProvider) = ContactsFinder(contactsProvider, activity)

    @Provides
    @ActivityScope
    fun dialer(appLifecycleObserver: AppLifecycleObserver) = Dialer(activity, appLifecycleObserver)

    @Provides
    @ActivityScope
    fun contactsService() = ContactsService(activity)

    /**
     * AdsService is not exported by MainActivityComponent, so dependent fragment components cannot
     * obtain it; only injection through this component itself can reach it.
     */
    @Provides
    @ActivityScope
    fun ads(dialer: Dialer) = AdsService(activity, dialer)
}
