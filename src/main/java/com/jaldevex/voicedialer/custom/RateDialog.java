/*
 * Shows a five-star rating dialog once the app has started enough times, gated by counters and a
 * state kept in a private SharedPreferences file. The static with() runs once per start: it bumps
 * the start counter and, while the saved state is LATER, a separate after-later counter. show()
 * reads those counters and the saved state to decide whether to display the dialog. A star tap in
 * the inner Views helper swaps in the positive or negative button row. Each button handler commits
 * a new state (LATER, DO_NOT_SHOW or RATED), dismisses the dialog, and may open an email chooser
 * or the store page.
 */
package com.jaldevex.voicedialer.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevex.voicedialer.R;

public class RateDialog extends AppCompatDialog {

    /**
     * Opened once in init; the single editor is reused by saveState and saveStartsAfterLater, and
     * each of them commits synchronously.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    private final static String KEY_STATE = "state";
    private final static String KEY_APP_STARTS = "app_starts";
    private final static String KEY_STARTS_AFTER_LATER = "starts_after_later";
    private final static String PREFERENCES_NAME = "rate_dialog";
    /**
     * One-based star count at or above which the positive buttons appear; tapping the fourth star
     * gives index 3, and 3 + 1 = 4 meets it.
     */
    private final static int MIN_POSITIVE_RATING = 4;

    /**
     * Total starts needed before the first showing; after LATER, minAppStartsAfterLater further
     * starts are needed as well.
     */
    private int minAppStartsToShow = 4;
    private int minAppStartsAfterLater = 3;

    /**
     * Null until show() reads the saved value; the dismiss listener compares against it, so it
     * must be set before the dialog can be dismissed.
     */
    private State state;

    public RateDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    // Counts app starts; starts after "later" are counted separately.
    public static void with(Context context) {
        // Turns on AppCompat's process-wide support for loading vector drawables from resources,
        // before any dialog is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A missing key reads as 0, so the first call stores 1.
        long appStarts = preferences.getLong(KEY_APP_STARTS, 0);
        appStarts++;
        editor.putLong(KEY_APP_STARTS, appStarts);

        // An absent key falls back to INITIAL; valueOf throws IllegalArgumentException if the
        // stored text is not a State name.
        State lastState = State.valueOf(preferences.getString(KEY_STATE, State.INITIAL.name()));
        // The after-later counter grows only while LATER is saved; three starts after choosing
        // later bring it from 0 to 3.
        if (lastState == State.LATER) {
            long startsAfterLater = preferences.getLong(KEY_STARTS_AFTER_LATER, 0);
            startsAfterLater++;
            editor.putLong(KEY_STARTS_AFTER_LATER, startsAfterLater);
        }

        // commit writes synchronously, and both puts are saved in the same write.
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        // The constructor finds the views and attaches the click listeners; the object need not be
        // kept, because the listeners hold the references.
        new Views();
        // A dismissal that no button caused (back, or a touch outside) while the state is still
        // INITIAL is treated as "maybe later". Button handlers change state before calling
        // dismiss, so this path does not run again for them. A star tap alone leaves state at
        // INITIAL.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (state == State.INITIAL) onMaybeLaterClick();
            }
        });
    }

    @Override
    public void show() {
        // Checks run in order: online, then the saved state, then the counters. For example, with
        // LATER saved, 10 starts and 2 starts after later, the last check returns (2 < 3). One
        // more start makes it 3, and the dialog shows.
        if (!isOnline()) return;
        state = readLastState();
        long appStarts = readAppStarts();
        if (state == State.DO_NOT_SHOW) return;
        if (state == State.RATED) return;
        if (appStarts < minAppStartsToShow) return;
        if (state == State.LATER && readAppStartsAfterLater() < minAppStartsAfterLater) return;
        super.show();
    }

    /**
     * Restarting the after-later count at zero means the next showing waits for
     * minAppStartsAfterLater new starts.
     */
    private void onMaybeLaterClick() {
        state = State.LATER;
        saveState();
        saveStartsAfterLater(0);
        dismiss();
    }

    /**
     * DO_NOT_SHOW makes every later show() return before checking counters.
     */
    private void onDoNotShowAgainClick() {
        state = State.DO_NOT_SHOW;
        saveState();
        dismiss();
    }

    private void onNegativeCancelClick() {
        state = State.DO_NOT_SHOW;
        saveState();
        dismiss();
    }

    /**
     * Dismisses first, then opens the email chooser; the saved state is already DO_NOT_SHOW, so
     * the dialog will not return.
     */
    private void onNegativeSendFeedbackClick() {
        state = State.DO_NOT_SHOW;
        saveState();
        dismiss();
        openEmailApp();
    }

    private void onPositiveMaybeLaterClick() {
        state = State.LATER;
        saveState();
        saveStartsAfterLater(0);
        dismiss();
    }

    /**
     * RATED is saved before the store is opened, so the dialog stays hidden even if the launch
     * fails.
     */
    private void onPositiveRateNowClick() {
        state = State.RATED;
        saveState();
        dismiss();
        openGooglePlayAppPage();
    }

    /**
     * Looks the file up by the same name that init used, so it reads the same data as the
     * preferences field.
     */
    private State readLastState() {
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return State.valueOf(preferences.getString(KEY_STATE, State.INITIAL.name()));
    }

    private long readAppStarts() {
        return preferences.getLong(KEY_APP_STARTS, 0);
    }

    private long readAppStartsAfterLater() {
        return preferences.getLong(KEY_STARTS_AFTER_LATER, 0);
    }

    private void saveState() {
        preferencesEditor.putString(KEY_STATE, state.name());
        preferencesEditor.commit();
    }

    private void saveStartsAfterLater(long value) {
        preferencesEditor.putLong(KEY_STARTS_AFTER_LATER, value);
        preferencesEditor.commit();
    }

    /**
     * Sends feedback by email through a chooser. FLAG_ACTIVITY_NEW_TASK lets the start work when
     * the dialog's context is not an Activity. Any failure ends in a thank-you toast instead of a
     * crash.
     */
    private void openEmailApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:feedback@voicedialer.example?subject=Voice Dialer Feedback"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(
                    Intent.createChooser(
                            intent,
                            getContext().getResources().getString(R.string.rate_dialog_send_feedback_by_email)
                    )
            );
        }catch (Exception e) {
            showToastShort(R.string.rate_dialog_thanks_for_feedback);
        }
    }

    /**
     * Opens the app's store listing. Any exception, such as no handler for the market scheme, ends
     * in a thank-you toast.
     */
    private void openGooglePlayAppPage() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jaldevex.voicedialer"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            getContext().startActivity(intent);
        }catch (Exception e1) {
            showToastShort(R.string.rate_dialog_thanks_for_rating);
        }
    }

    private void showToastShort(int resId) {
        Toast.makeText(getContext(), getContext().getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * INITIAL is the default when nothing is saved; LATER counts starts again, and DO_NOT_SHOW and
     * RATED block every later showing.
     */
    private enum State { INITIAL, LATER, DO_NOT_SHOW, RATED }

    /**
     * Returns true only when an active network exists and reports that it is connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private class Views {

        /**
         * Slots 0 to 4 match star1 to star5; each slot index is the rating minus one.
         */
        ImageView[] stars = new ImageView[5];
        LinearLayout initialButtons;
        LinearLayout positiveButtons;
        LinearLayout negativeButtons;
        TextView initMaybeLater;
        TextView initDoNotShowAgain;
        TextView positiveRateNow;
        TextView positiveRateLater;
        TextView negativeSendFeedback;
        TextView negativeCancel;

        public Views() {
            stars[0] = findViewById(R.id.dialog_rate_star1);
            stars[1] = findViewById(R.id.dialog_rate_star2);
            stars[2] = findViewById(R.id.dialog_rate_star3);
            stars[3] = findViewById(R.id.dialog_rate_star4);
            stars[4] = findViewById(R.id.dialog_rate_star5);

            initialButtons = findViewById(R.id.dialog_rate_initialStateButtons);
            positiveButtons = findViewById(R.id.dialog_rate_positiveRatingButtons);
            negativeButtons = findViewById(R.id.dialog_rate_negativeRatingButtons);

            // The index is copied into a final local so the anonymous listener can capture it.
            for (int i = 0; i < stars.length; i++) {
                final int index = i;
                stars[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStarClick(index);
                    }
                });
            }

            initMaybeLater = findViewById(R.id.dialog_rate_initMaybeLater);
            initDoNotShowAgain = findViewById(R.id.dialog_rate_initDontShowAgain);
            positiveRateNow = findViewById(R.id.dialog_rate_positiveRateNow);
            positiveRateLater = findViewById(R.id.dialog_rate_positiveMaybeLater);
            negativeSendFeedback = findViewById(R.id.dialog_rate_negativeSendFeedback);
            negativeCancel = findViewById(R.id.dialog_rate_negativeCancel);

            initMaybeLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMaybeLaterClick();
                }
            });

            initDoNotShowAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoNotShowAgainClick();
                }
            });

            negativeCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeCancelClick();
                }
            });

            negativeSendFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeSendFeedbackClick();
                }
            });

            positiveRateLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveMaybeLaterClick();
                }
            });

            positiveRateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveRateNowClick();
                }
            });

        }

        /**
         * Fills stars 0..index and empties the rest. For index 2, three stars fill, and 2 + 1 = 3
         * < 4 selects the negative buttons.
         */
        void onStarClick(int index) {
            for (int i = 0; i < stars.length; i++) {
                if (i <= index) stars[i].setImageDrawable(getSelectedRateDrawable());
                else stars[i].setImageDrawable(getNotSelectedRateDrawable());
                if (index + 1 >= MIN_POSITIVE_RATING) showPositiveButtons();
                else showNegativeButtons();
            }
        }

        /**
         * Hides the initial row and the other rating row, so only one row is visible at a time.
         */
        void showPositiveButtons() {
            initialButtons.setVisibility(View.GONE);
            negativeButtons.setVisibility(View.GONE);
            positiveButtons.setVisibility(View.VISIBLE);
        }

        void showNegativeButtons() {
            initialButtons.setVisibility(View.GONE);
            positiveButtons.setVisibility(View.GONE);
            negativeButtons.setVisibility(View.VISIBLE);
        }

        Drawable getSelectedRateDrawable() {
            return getContext().getResources().getDrawable(R.drawable.ic_star_black_24dp);
        }

        Drawable getNotSelectedRateDrawable() {
            return getContext().getResources().getDrawable(R.drawable.ic_star_border_black_24dp);
        }

    }
}
