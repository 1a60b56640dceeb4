/*
 * Application entry point that builds the Dagger component, initializes Kotpref, Stetho and the
 * rate dialog, and routes Timber logs to Crashlytics.
 */
package com.jaldevex.voicedialer

import android.Manifest
import android.app.Application
import android.util.Log
import com.jaldevex.voicedialer.di.AppComponent
import com.jaldevex.voicedialer.di.AppModule
import com.jaldevex.voicedialer.di.DaggerAppComponent
import com.jaldevex.voicedialer.widget.RateDialog
import com.chibatching.kotpref.Kotpref
import com.facebook.stetho.Stetho
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class DialerApp : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        // Built first so that appComponent, which is lateinit, is set before other code reads it.
        // Reading it earlier throws UninitializedPropertyAccessException.
        appComponent = DaggerAppComponent
            .builder()
            .appModule(AppModule(this))
            .build()
        Kotpref.init(this)
        Stetho.initializeWithDefaults(this)

        RateDialog.with(this)

        // Crashlytics
        Timber.plant(CrashlyticsTree())
    }

    class CrashlyticsTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
            // Only INFO and higher priorities reach Crashlytics, and verbose and debug lines are
            // dropped.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) return

            // When a throwable is present, it is recorded as an exception and the message itself
            // is not logged.
            if(throwable != null) {
                FirebaseCrashlytics.getInstance().recordException(throwable)
            } else {
                FirebaseCrashlytics.getInstance().log(message)
            }
        }
    }
}

val APP_PERMISSIONS = listOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.CALL_PHONE,
)
