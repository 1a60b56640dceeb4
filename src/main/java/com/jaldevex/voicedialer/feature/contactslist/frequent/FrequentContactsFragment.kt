/*
 * Shows the frequent contacts list and turns taps into streams for the presenter. Its presenter
 * comes from a Dagger component built on the host MainActivity's component, so the fragment only
 * works inside MainActivity. onViewCreated installs an empty adapter that callContact and render
 * later read back from the RecyclerView, so both need the view to exist. render switches on the
 * view state and either swaps the list or opens a number picker whose choice goes out through
 * callNumber.
 */
package com.jaldevex.voicedialer.feature.contactslist.frequent

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaldevex.voicedialer.APP_PERMISSIONS
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.core.RecyclerViewFragment
import com.jaldevex.voicedialer.di.DaggerFrequentContactsComponent
import com.jaldevex.voicedialer.feature.choosenumber.ChooseNumberDialog
import com.jaldevex.voicedialer.feature.main.MainActivity

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

internal class FrequentContactsFragment : RecyclerViewFragment<FrequentContactsView,
        FrequentContactsPresenter>(), FrequentContactsView {

    /**
     * Carries numbers picked in the choose-number dialog; numbers picked while no subscriber is
     * attached are dropped.
     */
    private val callNumberSubject = PublishSubject.create<String>()

    override fun neededPermissions() = APP_PERMISSIONS

    override fun injectPresenter() {
        DaggerFrequentContactsComponent.builder()
                .mainActivityComponent((activity as MainActivity).component)
                .build()
                .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                FrequentContactsAdapter(ArrayList())
    }

    override fun callContact(): Observable<Contact> {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                .let { it as FrequentContactsAdapter }
                .contactClick
    }

    override fun callNumber(): PublishSubject<String> = callNumberSubject

    override fun render(state: FrequentContactsViewState) {
        Timber.i("Rendering: %s", state.javaClass.simpleName)
        when (state) {
            is FrequentContactsViewState.LoadingContacts -> showLoadingState()
            is FrequentContactsViewState.DoNothing -> Unit
            is FrequentContactsViewState.ShowingContacts -> {
                // Replacing the list alone does not redraw the rows; the notify call below makes
                // the RecyclerView rebind them.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                        .let { it as FrequentContactsAdapter }
                        .contacts = state.contacts

                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                        .let { it as FrequentContactsAdapter }
                        .notifyDataSetChanged()

                showDataState()
            }
            is FrequentContactsViewState.ChooseNumberDialog -> {
                val dialog = ChooseNumberDialog.newInstance(state.contact)
                // Both listeners clear themselves, so the dialog drops its references to this
                // fragment once they have been used.
                dialog.dismissListener = {
                    dialog.dismissListener = null
                }
                // Picking a number closes the dialog and emits the number from the pair's first
                // element.
                dialog.numberClickListener = {
                    dialog.numberClickListener = null
                    dialog.dismiss()

                    callNumberSubject.onNext(it.first.number)
                }

                dialog.show(childFragmentManager, "chooseNumber")
            }
        }
    }
}
