/*
 * Hosts the contacts list screen as the view half of an MVP pair, asking for the app's permissions
 * and injecting its presenter through a component built from the hosting MainActivity. Once the
 * view exists it installs an empty ContactsAdapter. The presenter then reads taps from that
 * adapter's click stream and picked numbers from a subject, and sends view states back through
 * render. A loading state switches to the loading display, a contacts state swaps the adapter's
 * list, and a choose-number state opens a dialog whose picked number is forwarded to the
 * presenter.
 */
package com.jaldevex.voicedialer.feature.contactslist

import android.os.Bundle
import android.view.View

import com.jaldevex.voicedialer.APP_PERMISSIONS
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.core.RecyclerViewFragment
import com.jaldevex.voicedialer.di.DaggerContactsComponent
import com.jaldevex.voicedialer.feature.choosenumber.ChooseNumberDialog
import com.jaldevex.voicedialer.feature.contactslist.ContactsViewState.DoNothing
import com.jaldevex.voicedialer.feature.contactslist.ContactsViewState.LoadingContacts
import com.jaldevex.voicedialer.feature.contactslist.ContactsViewState.ShowingContacts
import com.jaldevex.voicedialer.feature.main.MainActivity

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

open class ContactsFragment : RecyclerViewFragment<ContactsView, ContactsPresenter>(), ContactsView {

    override fun neededPermissions() = APP_PERMISSIONS

    /**
     * The activity is cast to MainActivity, so attaching this fragment to any other activity
     * throws a ClassCastException.
     */
    override fun injectPresenter() = DaggerContactsComponent.builder()
        .mainActivityComponent(((activity) as MainActivity).component)
        .build()
        .inject(this)

    private val callNumberSubject = PublishSubject.create<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // callContact and render both cast this adapter, so they rely on this having run; the list
        // stays empty until a ShowingContacts state arrives.
        binding.recyclerView.adapter = ContactsAdapter(mutableListOf())
    }

    override fun callContact(): Observable<Contact> {
        return (binding.recyclerView.adapter as ContactsAdapter).contactClick
    }

    override fun callNumber() = callNumberSubject

    override fun render(state: ContactsViewState) {
        Timber.i("Rendering: %s", state.javaClass.simpleName)

        when (state) {
            is LoadingContacts -> showLoadingState()
            is ShowingContacts -> {
                (binding.recyclerView.adapter as ContactsAdapter).contacts = state.contacts
                (binding.recyclerView.adapter as ContactsAdapter).notifyDataSetChanged()
                showDataState()
            }
            DoNothing -> Unit
            is ContactsViewState.ChooseNumberDialog -> {
                val numberDialog = ChooseNumberDialog.newInstance(state.contact)

                // Each listener clears itself when called, so the dialog does not keep holding
                // this fragment's lambdas.
                numberDialog.dismissListener = {
                    numberDialog.dismissListener = null
                }

                // Dismisses the dialog, then emits the number taken from the first element of the
                // picked pair through callNumberSubject.
                numberDialog.numberClickListener = {
                    numberDialog.numberClickListener = null
                    numberDialog.dismiss()
                    callNumberSubject.onNext(it.first.number)
                }

                numberDialog.show(childFragmentManager, "chooseNumber")
            }
        }
    }
}
