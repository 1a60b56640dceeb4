/*
 * Fragment base that binds a presenter to itself once the activity exists. In onActivityCreated,
 * if the permission check passes, the subclass's injectPresenter fills presenter, the flag is set
 * and the fragment attaches itself as the view; otherwise no presenter is injected. onDestroyView
 * detaches only when the flag is set.
 */
package com.jaldevex.voicedialer.core

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jaldevex.voicedialer.util.hasAllPermissions
import com.jaldevex.voicedialer.util.hasSdk
import javax.inject.Inject

abstract class MvpFragment<View : MvpView, Presenter : MvpPresenter<View>> : Fragment(), MvpView {

    @Inject
    lateinit var presenter: Presenter

    private var wasPresenterInjected = false

    abstract fun injectPresenter()

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The check is skipped when hasSdk(Build.VERSION_CODES.M) is false or nothing is needed.
        val hasAllPermissions =
            hasSdk(Build.VERSION_CODES.M).not() || neededPermissions().isEmpty() || context!!.hasAllPermissions(neededPermissions())
        if (hasAllPermissions) {
            injectPresenter()
            // Set before attachView so onDestroyView knows presenter was initialized.
            wasPresenterInjected = true
            presenter.attachView(this as View)
        } else {
            wasPresenterInjected = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this guard, reading the uninitialized lateinit presenter would throw.
        if (wasPresenterInjected) {
            presenter.detachView()
        }
    }

    open fun neededPermissions() = emptyList<String>()

}
