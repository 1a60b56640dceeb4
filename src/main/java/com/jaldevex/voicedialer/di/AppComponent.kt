/*
 * Application-wide Dagger singleton graph built from AppModule; it injects DialerApp and exposes
 * the context, Application and lifecycle observer to dependent components.
 */
package com.jaldevex.voicedialer.di

import android.app.Application
import android.content.Context
import com.jaldevex.voicedialer.DialerApp
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(app: DialerApp)
    fun appContext(): Context
    fun app(): Application
    fun appLifecycleObserver(): AppLifecycleObserver
}
