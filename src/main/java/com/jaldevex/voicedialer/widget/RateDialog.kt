/*
 * Shows a five-star rating prompt and stores the user's answer in a private shared-preferences
 * file. The companion's with() counts app starts, and while the saved state is LATER it also
 * counts starts since that answer. tryToShow() reads those counters and the saved state, and shows
 * the dialog only when the device is online and the thresholds are met. onCreate inflates the
 * layout and builds Views, which binds the star and button listeners. Each button handler sets
 * state, saves it, dismisses the dialog, and may then open an email chooser or the store page.
 */
package com.jaldevex.voicedialer.widget

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDialog

import com.jaldevex.voicedialer.R

public class RateDialog : AppCompatDialog {
    /**
     * Both constructors run init, so preferences are ready before tryToShow reads them, which
     * happens before onCreate.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    private lateinit var preferences: SharedPreferences
    /**
     * One editor is reused for every write, and each save helper commits right after its put.
     */
    private lateinit var preferencesEditor: SharedPreferences.Editor
    /**
     * Only the button handlers change this, so it stays INITIAL while the dialog is open and the
     * dismiss listener can tell a plain dismissal from a button press.
     */
    private var state = State.INITIAL
    /**
     * With four, the fourth counted start is the first that can show the dialog, provided with()
     * runs before tryToShow() on each start.
     */
    private val minAppStartsToShow = 4
    /**
     * Starts counted after a LATER answer before the dialog may appear again; each LATER save
     * resets the counter to 0.
     */
    private val minAppStartsAfterLater = 3

    /**
     * Built once in onCreate after setContentView, so findViewById resolves against the dialog
     * layout; the listeners it sets keep the instance reachable.
     */
    private inner class Views {
        /**
         * Five slots stay null until init fills them; stars are used through ?. but the button
         * rows and labels use !!, so those views must exist in the layout.
         */
        internal var stars: Array<ImageView?> = Array(5, { i -> null })
        internal var initialButtons: LinearLayout? = null
        internal var positiveButtons: LinearLayout? = null
        internal var negativeButtons: LinearLayout? = null
        internal var initMaybeLater: TextView? = null
        internal var initDoNotShowAgain: TextView? = null
        internal var positiveRateNow: TextView? = null
        internal var positiveRateLater: TextView? = null
        internal var negativeSendFeedback: TextView? = null
        internal var negativeCancel: TextView? = null

        /**
         * Each read loads a new drawable from resources; the int-only getDrawable overload is
         * deprecated, hence the suppression.
         */
        internal val selectedRateDrawable: Drawable
            get() {
                @Suppress("DEPRECATION")
                val drawable = context.resources.getDrawable(R.drawable.ic_star_black_24dp)
                return drawable
            }

        internal val notSelectedRateDrawable: Drawable
            get() {
                @Suppress("DEPRECATION")
                val drawable = context.resources.getDrawable(R.drawable.ic_star_border_black_24dp)
                return drawable
            }

        init {
            stars[0] = findViewById(R.id.dialog_rate_star1)
            stars[1] = findViewById(R.id.dialog_rate_star2)
            stars[2] = findViewById(R.id.dialog_rate_star3)
            stars[3] = findViewById(R.id.dialog_rate_star4)
            stars[4] = findViewById(R.id.dialog_rate_star5)
            initialButtons = findViewById(R.id.dialog_rate_initialStateButtons)
            positiveButtons = findViewById(R.id.dialog_rate_positiveRatingButtons)
            negativeButtons = findViewById(R.id.dialog_rate_negativeRatingButtons)
            for (i in stars.indices) {
                // Captures the loop index, so each star reports its own position from 0 to 4.
                stars[i]?.setOnClickListener { onStarClick(i) }
            }
            initMaybeLater = findViewById(R.id.dialog_rate_initMaybeLater)
            initDoNotShowAgain = findViewById(R.id.dialog_rate_initDontShowAgain)
            positiveRateNow = findViewById(R.id.dialog_rate_positiveRateNow)
            positiveRateLater = findViewById(R.id.dialog_rate_positiveMaybeLater)
            negativeSendFeedback = findViewById(R.id.dialog_rate_negativeSendFeedback)
            negativeCancel = findViewById(R.id.dialog_rate_negativeCancel)
            initMaybeLater!!.setOnClickListener { onMaybeLaterClick() }
            initDoNotShowAgain!!.setOnClickListener { onDoNotShowAgainClick() }
            negativeCancel!!.setOnClickListener { onNegativeCancelClick() }
            negativeSendFeedback!!.setOnClickListener { onNegativeSendFeedbackClick() }
            positiveRateLater!!.setOnClickListener { onPositiveMaybeLaterClick() }
            positiveRateNow!!.setOnClickListener { onPositiveRateNowClick() }
        }

        // Fills the stars up to the clicked one and shows the matching button row
        internal fun onStarClick(starIndex: Int) {
            // starIndex is zero-based, so starIndex + 1 is the rating: tapping the third star
            // (index 2) fills stars 0 to 2, and 3 < 4 shows the negative row, while index 3 or 4
            // shows the positive row.
            for (i in stars.indices) {
                if (i <= starIndex) {
                    stars[i]?.setImageDrawable(selectedRateDrawable)
                } else {
                    stars[i]?.setImageDrawable(notSelectedRateDrawable)
                }
                if (starIndex + 1 >= MIN_POSITIVE_RATING) {
                    showPositiveButtons()
                } else {
                    showNegativeButtons()
                }
            }
        }

        /**
         * Only one of the three button rows is visible at a time, and the initial row stays hidden
         * once any star is tapped.
         */
        internal fun showPositiveButtons() {
            initialButtons!!.visibility = View.GONE
            negativeButtons!!.visibility = View.GONE
            positiveButtons!!.visibility = View.VISIBLE
        }

        internal fun showNegativeButtons() {
            initialButtons!!.visibility = View.GONE
            positiveButtons!!.visibility = View.GONE
            negativeButtons!!.visibility = View.VISIBLE
        }
    }

    private fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferencesEditor = preferences.edit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate)
        Views()
        // A back press or outside touch leaves state INITIAL, so that dismissal is saved as LATER;
        // button handlers set state before calling dismiss, so the listener skips them.
        setOnDismissListener {
            if (state === State.INITIAL) {
                onMaybeLaterClick()
            }
        }
    }

    /**
     * Example: saved state INITIAL with 4 counted starts shows the dialog, while state LATER with
     * 2 starts after later returns without showing it.
     */
    fun tryToShow() {
        if (!isOnline) return
        // Read into a local: the dismiss listener compares the field, which stays INITIAL until a
        // button is pressed.
        val lastState = readLastState()
        if (lastState == State.DO_NOT_SHOW) return
        if (lastState == State.RATED) return
        val appStarts = readAppStarts()
        if (appStarts < minAppStartsToShow) return
        if (lastState == State.LATER) {
            val startsAfterLater = readAppStartsAfterLater()
            if (startsAfterLater < minAppStartsAfterLater) return
        }
        // The inherited show also runs onCreate on the first display.
        super.show()
    }

    /**
     * The reset to 0 means with() must count minAppStartsAfterLater new starts before tryToShow
     * lets the dialog return.
     */
    private fun onMaybeLaterClick() {
        state = State.LATER
        saveState()
        saveStartsAfterLater(0L)
        dismiss()
    }

    /**
     * DO_NOT_SHOW makes every later tryToShow call return early.
     */
    private fun onDoNotShowAgainClick() {
        state = State.DO_NOT_SHOW
        saveState()
        dismiss()
    }

    private fun onNegativeCancelClick() {
        state = State.DO_NOT_SHOW
        saveState()
        dismiss()
    }

    private fun onNegativeSendFeedbackClick() {
        state = State.DO_NOT_SHOW
        saveState()
        dismiss()
        // Runs after dismiss, starting the chooser from the dialog's context.
        openEmailApp()
    }

    private fun onPositiveMaybeLaterClick() {
        state = State.LATER
        saveState()
        saveStartsAfterLater(0L)
        dismiss()
    }

    private fun onPositiveRateNowClick() {
        state = State.RATED
        saveState()
        dismiss()
        openGooglePlayAppPage()
    }

    /**
     * A missing key yields INITIAL; a stored value must match an enum name, or valueOf throws.
     */
    private fun readLastState(): RateDialog.State {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        val savedState = preferences.getString(KEY_STATE, "INITIAL")
        return State.valueOf(savedState!!)
    }

    private fun readAppStarts(): Long {
        return this.preferences.getLong(KEY_APP_STARTS, 0L)
    }

    private fun readAppStartsAfterLater(): Long {
        return this.preferences.getLong(KEY_STARTS_AFTER_LATER, 0L)
    }

    /**
     * commit writes synchronously, so the state is stored before dismiss and before any activity
     * launch.
     */
    private fun saveState() {
        preferencesEditor.putString(KEY_STATE, state.name)
        preferencesEditor.commit()
    }

    private fun saveStartsAfterLater(numberOfStarts: Long) {
        preferencesEditor.putLong(KEY_STARTS_AFTER_LATER, numberOfStarts)
        preferencesEditor.commit()
    }

    private enum class State {
        INITIAL, LATER, DO_NOT_SHOW, RATED
    }

    companion object {
        private const val PREFERENCES_NAME = "rate_dialog"
        private const val KEY_STATE = "state"
        private const val KEY_APP_STARTS = "app_starts"
        private const val KEY_STARTS_AFTER_LATER = "starts_after_later"
        private const val MIN_POSITIVE_RATING = 4

        // Counts one app start, and one start after "later" when that state is saved
        fun with(context: Context) {
            // Turns on AppCompat support for vector drawables loaded from resources, for the whole
            // process.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            val preferencesEditor = preferences.edit()
            val appStarts = preferences.getLong(KEY_APP_STARTS, 0L)
            preferencesEditor.putLong(KEY_APP_STARTS, appStarts + 1L)
            // The app-start increment and the starts-after-later increment are queued in the same
            // editor and written by one commit; this is meant to run once per app start, before
            // tryToShow.
            val lastState = State.valueOf(preferences.getString(KEY_STATE, "INITIAL")!!)
            if (lastState === State.LATER) {
                val startsAfterLater = preferences.getLong(KEY_STARTS_AFTER_LATER, 0L)
                preferencesEditor.putLong(KEY_STARTS_AFTER_LATER, startsAfterLater + 1L)
            }
            preferencesEditor.commit()
        }
    }

    private fun openEmailApp() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("mailto:feedback@mail.example?subject=Voice Dialer Feedback")
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.resources.getString(R.string.rate_dialog_send_feedback_by_email)
                )
            )
        } catch (e: Exception) {
            // When starting the chooser throws, a thank-you toast is shown instead.
            showToastShort(R.string.rate_dialog_thanks_for_feedback)
        }
    }

    private fun openGooglePlayAppPage() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=com.jaldevex.voicedialer")
        )
        // FLAG_ACTIVITY_NEW_TASK is needed for a non-activity context, and the two flags after it
        // change how an existing task is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // When starting the store page throws, the user sees a thank-you toast instead.
            showToastShort(R.string.rate_dialog_thanks_for_rating)
        }
    }

    private fun showToastShort(textResource: Int) {
        Toast.makeText(context, context.resources.getString(textResource), Toast.LENGTH_SHORT).show()
    }

    private val isOnline: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            // With no active network the result is null, which counts as offline, so tryToShow
            // does nothing.
            return info != null && info.isConnected
        }
}
