/*
 * A settings-list preference that shows five tappable stars and stores the selection as one
 * boolean per star in the preference's SharedPreferences. Each bind looks up the star views,
 * attaches an index-aware click listener and draws each star from its stored flag. A click stores
 * and draws stars 0..index as selected, then passes the one-based rating to the listener. The
 * default listener opens the app's store page when the rating reaches a threshold read from XML
 * attributes, which defaults to 4.
 */
package com.jaldevex.voicedialer.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jaldevex.voicedialer.R;

import java.util.ArrayList;
import java.util.List;

public class RatePreference extends Preference {

    /**
     * Rebuilt on every bind; clearing it first stops views from a previous bind from piling up.
     */
    private List<ImageView> rateViews = new ArrayList<>();
    /**
     * Prefix for the per-star keys; the index is appended, giving key_rate_selected0 to
     * key_rate_selected4.
     */
    private final static String KEY_RATE_SELECTED = "key_rate_selected";
    private final static int DEFAULT_POSITIVE_THRESHOLD = 4;
    private Listener listener = new DefaultListener();
    /**
     * Ratings at or above this one-based value count as positive; it comes from the
     * positiveRateValueThreshold attribute.
     */
    private int positiveRateValueThreshold;

    public RatePreference(Context context) {
        super(context);
        init(context, null);
    }

    public RatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWidgetLayoutResource(R.layout.preference_rate);
        // With null attrs, as from the one-argument constructor, the lookup yields the default of
        // 4. recycle must follow reading.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatePreference);
        positiveRateValueThreshold = array.getInt(R.styleable.RatePreference_positiveRateValueThreshold, DEFAULT_POSITIVE_THRESHOLD);
        array.recycle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        rateViews.clear();
        int[] viewIds = new int[] {
                R.id.preference_rate_star1,
                R.id.preference_rate_star2,
                R.id.preference_rate_star3,
                R.id.preference_rate_star4,
                R.id.preference_rate_star5
        };

        // Each view gets its own listener holding its index, and its drawable is restored from the
        // stored flag so a rebind shows the saved rating.
        for (int index = 0; index < viewIds.length; index++) {
            rateViews.add((ImageView) holder.findViewById(viewIds[index]));
            rateViews.get(index).setOnClickListener(new RateClickListener(index));
            rateViews.get(index).setImageDrawable(isSelected(index) ? getSelectedRateDrawable() : getNotSelectedRateDrawable());
        }
    }

    private void persistRate(int index, boolean value) {
        // commit writes synchronously before the click handler goes on to the next star.
        getSharedPreferences().edit().putBoolean(KEY_RATE_SELECTED + index, value).commit();
    }

    private boolean isSelected(int index) {
        return getSharedPreferences().getBoolean(KEY_RATE_SELECTED + index, false);
    }

    private Drawable getSelectedRateDrawable() {
        return getContext().getDrawable(R.drawable.ic_star_black_24dp);
    }

    private Drawable getNotSelectedRateDrawable() {
        return getContext().getDrawable(R.drawable.ic_star_border_black_24dp);
    }

    /**
     * Tries the market scheme first and, on ActivityNotFoundException, opens the web listing; an
     * exception from the second attempt is not caught here.
     */
    private void launchPlayStore() {
        final String appPackageName = getContext().getPackageName();
        try {
            getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))
            );
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
            ;
        }
    }

    private void showAskForFeedbackDialog() {

    }

    private class RateClickListener implements View.OnClickListener {

        int index;

        public RateClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Each star's stored flag follows the display, which fills stars 0..index.
            for (int i = 0; i < rateViews.size(); i++) {
                persistRate(i, i <= index);
                if (i <= index) {
                    rateViews.get(i).setImageDrawable(getSelectedRateDrawable());
                } else {
                    rateViews.get(i).setImageDrawable(getNotSelectedRateDrawable());
                }
            }
            // Passes a one-based rating; tapping the fifth star (index 4) reports 5.
            if (listener != null) listener.onRateSelected(index + 1);
        }
    }

    private class DefaultListener implements Listener {
        @Override
        public void onRateSelected(int value) {
            // With the default threshold of 4, ratings 4 and 5 open the store and ratings 1 to 3
            // take the other branch.
            if (value >= positiveRateValueThreshold) {
                launchPlayStore();
            } else {
                showAskForFeedbackDialog();
            }
        }
    }

    interface Listener {
        void onRateSelected(int value);
    }
}
