/*
 * Base for services that hold an activity: the constructor registers an observer on its lifecycle,
 * and at ON_DESTROY that observer removes itself and disposes every subscription added to
 * disposables.
 */
package com.jaldevex.voicedialer.core

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Used for passing an activity into constructor.
 * Disposables are disposed when the activity is destroyed.
 */
abstract class ActivityService(
        val activity: AppCompatActivity
) : LifecycleObserver {

    protected val disposables = CompositeDisposable()

    init {
        activity.lifecycle.addObserver(
                object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        activity.lifecycle.removeObserver(this)
                        // Once disposed, CompositeDisposable disposes any later additions at once,
                        // so addDisposable after destroy cancels the subscription straight away.
                        disposables.dispose()
                    }
                }
        )
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
