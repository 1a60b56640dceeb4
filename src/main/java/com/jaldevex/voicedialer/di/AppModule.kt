/*
 * Supplies singleton bindings from the Application passed in: its application context, the
 * Application itself and one AppLifecycleObserver.
 */
package com.jaldevex.voicedialer.di

import android.app.Application
import android.content.Context
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule (val app: Application) {
    @Provides
    @Singleton
    fun provideAppContext(): Context = app.applicationContext

    @Provides
    @Singleton
    fun provideApp(): Application = app



    @Provides
    @Singleton
    fun provideAppLifecycleObserver(): AppLifecycleObserver = AppLifecycleObserver()
}
