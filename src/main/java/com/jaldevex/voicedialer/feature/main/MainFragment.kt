/*
 * The main voice-dial screen as an MVP view. Button clicks go to the presenter through subjects,
 * and the presenter's MainViewState comes back through render, which picks the visible control,
 * the info text, dialogs and ads. Speaking, recognizing or calling slides the recent and frequent
 * tabs down off screen, and returning to idle slides them back. An interstitial ad is loaded on
 * create, reloaded after each close, and shown only when a state asks for it.
 */
package com.jaldevex.voicedialer.feature.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.jaldevex.voicedialer.APP_PERMISSIONS
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.Utils
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone
import com.jaldevex.voicedialer.core.MvpFragment
import com.jaldevex.voicedialer.di.DaggerMainFragmentComponent
import com.jaldevex.voicedialer.feature.choosecontact.ChooseContactDialog
import com.jaldevex.voicedialer.feature.choosenumber.ChooseNumberDialog
import com.jaldevex.voicedialer.feature.contactslist.frequent.FrequentContactsFragment
import com.jaldevex.voicedialer.feature.contactslist.recent.RecentCallsFragment
import com.jaldevex.voicedialer.util.gone
import com.jaldevex.voicedialer.util.invisible
import com.jaldevex.voicedialer.util.setVisibility
import com.jaldevex.voicedialer.util.visible
import com.jaldevex.voicedialer.widget.RateDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * The main screen: one slot shows speak, progress, cancel or speak again above the recent and
 * frequent tabs.
 */
class MainFragment : MvpFragment<MainView, MainPresenter>(), MainView {

    /**
     * PublishSubjects emit only to current subscribers, so a click made before the presenter
     * subscribes is lost.
     */
    private val startVoiceRecognitionSubject = PublishSubject.create<Activity>()
    private val selectNumberToCallSubject = PublishSubject.create<Pair<Phone, Contact>>()
    private val dismissSelectNumberDialogSubject = PublishSubject.create<Unit>()
    private val cancelDialCountdownSubject = PublishSubject.create<Unit>()

    private lateinit var interstitialAd: InterstitialAd

    private lateinit var speakButton: View
    private lateinit var cancelButton: View
    private lateinit var speakAgainButton: View
    private lateinit var progressBar: View
    private lateinit var textContainer: View
    private lateinit var infoText: TextView
    private lateinit var tabs: TabLayout
    private lateinit var viewPager: ViewPager

    /**
     * Set while the tabs are moved off screen, so a second slide in either direction does nothing.
     */
    private var contactsSlidOut = false

    override fun neededPermissions() = APP_PERMISSIONS

    /**
     * Builds on the activity's component, so the host must be MainActivity with component already
     * set.
     */
    override fun injectPresenter() = DaggerMainFragmentComponent.builder()
        .mainActivityComponent((activity as MainActivity).component)
        .build()
        .inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interstitialAd = InterstitialAd(requireContext())
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id))
        // The first ad is requested at creation so it may be ready when a state asks to show it.
        // isInterstitialAdLoaded lets the presenter check that.
        interstitialAd.loadAd(AdRequest.Builder().build())
        // Loads the next interstitial each time one is closed.
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                interstitialAd.loadAd(AdRequest.Builder().build())
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        speakButton = view.findViewById(R.id.main_speak)
        cancelButton = view.findViewById(R.id.main_cancel)
        speakAgainButton = view.findViewById(R.id.main_speakAgain)
        progressBar = view.findViewById(R.id.main_progress)
        textContainer = view.findViewById(R.id.main_textContainer)
        infoText = view.findViewById(R.id.main_info)
        tabs = view.findViewById(R.id.main_tabs)
        viewPager = view.findViewById(R.id.main_pager)
        // Reset because a recreated view starts in place, without the offset left by an earlier
        // slide.
        contactsSlidOut = false

        (activity as AppCompatActivity).setSupportActionBar(view.findViewById<Toolbar>(R.id.main_toolbar))
        (activity as AppCompatActivity).setTitle(R.string.app_name)
        setupViewPager()

        // Both speak buttons start recognition, passing the current activity as the value.
        speakButton.setOnClickListener { startVoiceRecognitionSubject.onNext(requireActivity()) }
        speakAgainButton.setOnClickListener { startVoiceRecognitionSubject.onNext(requireActivity()) }
        cancelButton.setOnClickListener { cancelDialCountdownSubject.onNext(Unit) }
    }

    override fun startVoiceRecognition(): Observable<Activity> = startVoiceRecognitionSubject

    override fun selectNumberToCall(): Observable<Pair<Phone, Contact>> = selectNumberToCallSubject

    override fun dismissSelectNumberDialog(): Observable<Unit> = dismissSelectNumberDialogSubject

    override fun cancelDialCountdown(): Observable<Unit> = cancelDialCountdownSubject

    override fun isInterstitialAdLoaded() = interstitialAd.isLoaded()

    override fun render(state: MainViewState) {
        Timber.i("Rendering: %s", state.javaClass.simpleName)
        when (state) {
            is MainViewState.InitialState -> {
                showInSlot(speakButton)
                textContainer.gone()
                tabs.setVisibility(state.contactsVisible, makeGone = true)
                viewPager.setVisibility(state.contactsVisible, makeGone = true)
                // Either the tabs animate back from below the screen, or any fill-after offset
                // from an earlier slide is cleared at once. In the second case the flag is reset
                // so that the next slide out runs.
                if (state.slideInContacts) {
                    slideInContacts()
                } else {
                    tabs.clearAnimation()
                    viewPager.clearAnimation()
                    contactsSlidOut = false
                }
                // An initial state may request both the ad and the rate dialog. Both are handled
                // after the controls are set.
                if (state.showInterstitialAd) interstitialAd.show()
                if (state.showRateDialog) RateDialog(requireContext()).tryToShow()
            }
            is MainViewState.LoadingVoiceRecognition,
            is MainViewState.Listening,
            is MainViewState.RecognizingSpeech,
            is MainViewState.Calling -> {
                showInSlot(progressBar)
                textContainer.gone()
                // These four states share one look: progress in the slot and the tabs moved away.
                // Moving from one of them to another does not restart the slide, because the flag
                // blocks it.
                slideOutContacts()
            }
            is MainViewState.CallCountdown -> {
                showInSlot(cancelButton)
                textContainer.visible()
                // Uses the display name, or the number when displayName is null. For example, no
                // name and 3 seconds fills the string with the number and 3.
                infoText.text = getString(R.string.calling_in_seconds, state.displayName ?: state.number, state.secondsTillCall)
            }
            is MainViewState.ContactNotFound -> {
                showInSlot(speakAgainButton)
                textContainer.visible()
                // Shows the heard sentences joined by commas, so the user sees what was
                // understood.
                infoText.text = getString(R.string.we_could_not_find_contact_in_list, Utils.toSimpleString(state.sentences))
            }
            is MainViewState.MultipleContactsFound -> {
                val dialog = ChooseContactDialog.newInstance(state.contacts)
                // Both a pick and a dismissal go to the presenter. The dialog itself leaves the
                // slot unchanged.
                dialog.contactClickListener = { selectNumberToCallSubject.onNext(it) }
                dialog.dismissListener = { dismissSelectNumberDialogSubject.onNext(Unit) }
                // The dialog lives in the child fragment manager, tied to this fragment.
                dialog.show(childFragmentManager, "chooseContact")
            }
            is MainViewState.MultiplePhonesFound -> {
                val dialog = ChooseNumberDialog.newInstance(state.contact)
                dialog.numberClickListener = { selectNumberToCallSubject.onNext(it) }
                dialog.dismissListener = { dismissSelectNumberDialogSubject.onNext(Unit) }
                dialog.show(childFragmentManager, "chooseNumber")
            }
            is MainViewState.ErrorNoInternet -> {
                // Closing the alert, by OK or any other way, returns the screen to idle with the
                // tabs back.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error_not_connected_title)
                    .setMessage(R.string.error_not_connected_content)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener { showIdle() }
                    .show()
            }
            is MainViewState.ErrorVoiceRecognitionNotInstalled -> {
                // Cancel and outside dismissal also reach showIdle through the dismiss listener.
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.voice_not_installed_content)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        // Opens the store page of the missing voice app.
                        startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://market.android.com/details?id=com.google.android.googlequicksearchbox")))
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener { showIdle() }
                    .show()
            }
            // Nothing usable was recognized: the user may speak again.
            is MainViewState.ErrorOther -> {
                // The tabs are not slid back here, so they stay where the previous state left
                // them.
                showInSlot(speakAgainButton)
                textContainer.gone()
            }
            is MainViewState.ShowInterstitialAd -> {
                // Resets to idle before the ad covers the screen, so the tabs are already in place
                // when it closes.
                showIdle()
                interstitialAd.show()
            }
            is MainViewState.DoNothing -> Unit
        }
    }

    /**
     * The speak button in the slot, no text, and the tabs back in place.
     */
    private fun showIdle() {
        showInSlot(speakButton)
        textContainer.gone()
        slideInContacts()
    }

    /**
     * The four controls share one slot, so exactly one of them is visible.
     */
    private fun showInSlot(view: View) {
        // Hides all four controls, then shows the one asked for. For example,
        // showInSlot(cancelButton) after idle hides speak and shows cancel.
        listOf(speakButton, cancelButton, speakAgainButton, progressBar).forEach { it.invisible() }
        view.visible()
    }

    private fun slideOutContacts() {
        // Repeat calls do nothing. For example, Listening followed by RecognizingSpeech slides the
        // tabs only once.
        if (contactsSlidOut) return
        contactsSlidOut = true
        // Moves down by the full screen height, which is far enough to leave the screen from the
        // tabs' position.
        slideContacts(0f, resources.displayMetrics.heightPixels.toFloat())
    }

    private fun slideInContacts() {
        if (!contactsSlidOut) return
        contactsSlidOut = false
        // Starts a screen height below and ends at the laid-out position.
        slideContacts(resources.displayMetrics.heightPixels.toFloat(), 0f)
    }

    /**
     * Fill-after keeps the tabs where the animation ends until the next slide or clearAnimation.
     */
    private fun slideContacts(fromY: Float, toY: Float) {
        val animation = TranslateAnimation(0f, 0f, fromY, toY)
        animation.duration = 600
        // One Animation object is started on both views so they move in step.
        animation.fillAfter = true
        viewPager.startAnimation(animation)
        tabs.startAnimation(animation)
    }

    private fun setupViewPager() {
        // Linked before the adapter is set. The TabLayout takes the page titles once the adapter
        // is attached.
        tabs.setupWithViewPager(viewPager)
        // Uses the child fragment manager, so the pages belong to this fragment and are removed
        // with it.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // Position 0 is recent calls and 1 is frequent contacts; getPageTitle uses the
                    // same order.
                    0 -> RecentCallsFragment()
                    1 -> FrequentContactsFragment()
                    else -> throw IllegalStateException()
                }
            }

            // Must match the positions that getItem and getPageTitle handle, since both throw for
            // anything else.
            override fun getCount() = 2

            override fun getPageTitle(position: Int): CharSequence {
                return when (position) {
                    0 -> this@MainFragment.resources.getString(R.string.recent_contacts)
                    1 -> this@MainFragment.resources.getString(R.string.frequent_contacts)
                    else -> throw IllegalStateException()
                }
            }
        }
    }
}
