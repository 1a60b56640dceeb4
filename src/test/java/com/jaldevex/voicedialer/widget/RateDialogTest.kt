/*
 * Robolectric tests of when RateDialog shows and what its buttons do. starts(n) counts n app
 * starts through RateDialog.with. tryToShow() builds a fresh dialog on one MainActivity and asks
 * it to show. The counts, later choices and ratings carry over between dialogs, so each test's
 * steps depend on their order.
 */
package com.jaldevex.voicedialer.widget

import android.content.Intent
import android.view.View
import com.jaldevex.voicedialer.Host
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.feature.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 14: the rate dialog; DialerApp has counted one app start when a test begins. */
@RunWith(RobolectricTestRunner::class)
class RateDialogTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun showsOnlineAfterFourStartsAndRateNowOpensTheStore() {
        Host.network(true)
        // Counting the start made before the test, 1 + 3 = 4 starts while online shows the dialog.
        starts(3)
        val dialog = tryToShow()
        assertTrue(dialog.isShowing)
        dialog.click(R.id.dialog_rate_star5)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_rate_positiveRatingButtons)!!.visibility)
        dialog.click(R.id.dialog_rate_positiveRateNow)
        assertFalse(dialog.isShowing)
        assertEquals("market://details?id=com.jaldevex.voicedialer", shadowOf(Host.app).nextStartedActivity.dataString)
        // Once rated, the dialog stays hidden even 4 starts later, at a total of 8.
        starts(4)
        assertFalse(tryToShow().isShowing)
    }

    @Test
    fun countsStartsAndKeepsLaterAndDoNotShowAgain() {
        Host.network(true)
        starts(2)
        // At 3 starts the dialog does not show, and at 4 starts while offline it does not show
        // either.
        assertFalse(tryToShow().isShowing)
        starts(1)
        Host.network(false)
        assertFalse(tryToShow().isShowing)
        Host.network(true)
        tryToShow().cancel()            // dismissed without a button: later
        // Dialog.cancel() delivers its cancel callback through a main-looper message, so idling
        // lets the later choice land before more starts are counted.
        Host.idle()

        starts(2)
        // Totals: after the first later, 6 starts stay hidden. After the second later, 8 stay
        // hidden and 10 show.
        assertFalse(tryToShow().isShowing)
        starts(1)
        tryToShow().cancel()            // shown again after later and dismissed: later once more
        Host.idle()
        starts(1)
        assertFalse(tryToShow().isShowing)
        starts(2)
        val dialog = tryToShow()
        assertTrue(dialog.isShowing)
        dialog.click(R.id.dialog_rate_star3)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_rate_negativeRatingButtons)!!.visibility)
        dialog.click(R.id.dialog_rate_negativeSendFeedback)
        val chooser = shadowOf(Host.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals("mailto", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.scheme)

        // After feedback is sent, 15 starts still show nothing.
        starts(5)
        assertFalse(tryToShow().isShowing)
    }

    private fun starts(count: Int) = repeat(count) { RateDialog.with(Host.app) }

    /**
     * Returns the dialog whether or not it showed, so the isShowing checks can read it.
     */
    private fun tryToShow() = RateDialog(activity).apply { tryToShow() }

    private fun RateDialog.click(id: Int) = findViewById<View>(id)!!.performClick()
}
