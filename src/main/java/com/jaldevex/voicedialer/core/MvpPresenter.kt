/*
 * Presenter contract: attach a view, then later detach it.
 */
package com.jaldevex.voicedialer.core

interface MvpPresenter<View : MvpView> {

    fun attachView(view: View)

    fun detachView()

}
