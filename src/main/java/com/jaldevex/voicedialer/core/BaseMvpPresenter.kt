/*
 * Holds the attached view and collects Rx subscriptions; detachView clears the view, runs
 * onViewDetached, then disposes every collected subscription.
 */
package com.jaldevex.voicedialer.core

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

open class BaseMvpPresenter<View : MvpView> : MvpPresenter<View> {

    var view: View? = null

    var disposables = CompositeDisposable()

    override fun attachView(view: View) {
        this.view = view
        onViewAttached(view)
    }

    override fun detachView() {
        // The view is null before onViewDetached runs, so subclasses cannot reach it there.
        this.view = null
        onViewDetached()
        Timber.i("Disposing ${this::class.java.simpleName}")
        disposables.dispose()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    open fun onViewAttached(view: View) = Unit

    open fun onViewDetached() = Unit

}
