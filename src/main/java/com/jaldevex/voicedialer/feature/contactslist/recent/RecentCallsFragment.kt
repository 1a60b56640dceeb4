/*
 * Shows the recent-calls list and forwards tapped numbers to its presenter. onViewCreated installs
 * an empty RecentCallsAdapter, and render later fills it with calls or shows the loading state.
 * Tapped numbers flow through a subject that the presenter reads via call(). Injection builds its
 * component from the hosting MainActivity's component.
 */
package com.jaldevex.voicedialer.feature.contactslist.recent

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.APP_PERMISSIONS
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.core.DividerItemDecoration
import com.jaldevex.voicedialer.core.RecyclerViewFragment
import com.jaldevex.voicedialer.di.DaggerRecentCallsComponent
import com.jaldevex.voicedialer.feature.main.MainActivity
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

internal class RecentCallsFragment : RecyclerViewFragment<RecentCallsView, RecentCallsPresenter>(), RecentCallsView {

    override fun neededPermissions(): List<String> = APP_PERMISSIONS

    /**
     * The host activity must be a MainActivity, or the cast throws.
     */
    override fun injectPresenter() = DaggerRecentCallsComponent.builder().mainActivityComponent((activity as MainActivity).component).build().inject(this)

    /**
     * A PublishSubject holds no past values, so numbers emitted while nobody is subscribed are
     * dropped.
     */
    private val callNumberSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Hands out the same subject every time, so a re-attached presenter keeps receiving this
     * fragment's clicks.
     */
    override fun call(): PublishSubject<String> = callNumberSubject

    override fun render(state: RecentCallsViewState) {
        Timber.i("Rendering: %s", state.javaClass.simpleName)
        if (state is RecentCallsViewState.LoadingCalls)
            showLoadingState()
        else if (state is RecentCallsViewState.ShowingCalls) {
            // Relies on the RecentCallsAdapter installed in onViewCreated; rendering without a
            // view throws on view!!. States other than these two are ignored.
            val adapter = (view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as RecentCallsAdapter)
            adapter.calls = state.calls
            adapter.notifyDataSetChanged()
            // Reassigned on each render, and each new listener overwrites the previous one.
            adapter.numberClickListener = {
                callNumberSubject.onNext(it)
            }
            showDataState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty starting list gives render an adapter to cast to before the first call data
        // arrives.
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = RecentCallsAdapter(ArrayList())
        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(context, R.drawable.contacts_divider))
    }
}
