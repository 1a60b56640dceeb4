package com.jaldevex.voicedialer.di

import androidx.appcompat.app.AppCompatActivity
import com.jaldevex.voicedialer.contacts.ContactsFinder
import com.jaldevex.voicedialer.contacts.ContactsProvider
import com.jaldevex.voicedialer.contacts.ContactsService
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.main.MainActivity
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import dagger.Component

@ActivityScope
@Component(
        //to depend on some more component (categories) you should provide more dependencies
        dependencies = [AppComponent::class],
// include separate modules to that component
        modules = [MainActivityModule::class]
)
/**
 * Only bindings listed here reach dependent fragment components; add a method here to share
 * another one.
 */
interface MainActivityComponent {
    /// yeap some fields for propagating to child
    fun inject(activity: MainActivity)
    fun contactsProvider(): ContactsProvider
    fun dialer(): Dialer
    fun contactsFinder(): ContactsFinder
    fun contactsService(): ContactsService
    /**
     * Re-exported from AppComponent so fragment components can inject the app-wide singleton.
     */
    fun appLifecycleObserver(): AppLifecycleObserver
    fun activity(): AppCompatActivity
}
