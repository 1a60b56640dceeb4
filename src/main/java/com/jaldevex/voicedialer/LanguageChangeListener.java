/*
 * Keeps an Activity's resources in the language stored in default SharedPreferences, under
 * key_language unless another key is given. The owner calls beforeOnCreate before super.onCreate
 * to apply a stored language that differs from the default locale. It calls afterUIBinding once
 * the action bar exists, to set its title again in that language, and brackets the activity's
 * lifetime with register and unregister. While registered, a change to the stored language applies
 * it and relaunches the app's launch activity.
 */
package com.jaldevex.voicedialer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

public class LanguageChangeListener {

  private Activity mActivity;
  private SharedPreferences mSharedPreferences;
  private String mLanguage;
  /**
   * String resource id for the action bar title, set again after the locale changes so it is read
   * in the new language.
   */
  private final int mActionBarTitleResId;

  private final String languagePreferenceKey;

  private SharedPreferences.OnSharedPreferenceChangeListener mLanguageListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // Changes to any other preference are ignored.
      if (!key.equals(languagePreferenceKey)) {
        return;
      }
      // Restarts only when the stored value differs from the language in use.
      if (!mSharedPreferences.getString(languagePreferenceKey, null).equals(mLanguage)) {
        // mLanguage is updated first because applyLanguage builds the Locale from it.
        mLanguage = mSharedPreferences.getString(languagePreferenceKey, null);
        applyLanguage();
        // Relaunches so that screens already created pick up the new resources, since views that
        // are already inflated keep their old text.
        restartApplication();
      }
    }
  };

    public LanguageChangeListener(Activity activity, String languagePreferenceKey, int actionBarTitleResId) {
    mActivity = activity;
    this.languagePreferenceKey=languagePreferenceKey;
    mActionBarTitleResId = actionBarTitleResId;
    init();
  }

  public LanguageChangeListener(Activity activity, int actionBarTitleResId) {
    mActivity = activity;
    this.languagePreferenceKey="key_language";
    mActionBarTitleResId = actionBarTitleResId;
    init();
  }

    public LanguageChangeListener(Activity activity, String languagePreferenceKey) {
        mActivity = activity;
        this.languagePreferenceKey=languagePreferenceKey;
        mActionBarTitleResId = 0;
        init();
    }

    public LanguageChangeListener(Activity activity) {
        mActivity = activity;
        this.languagePreferenceKey="key_language";
        mActionBarTitleResId = 0;
        init();
    }
    /**
     * Falls back to the current default language, so with nothing stored, beforeOnCreate finds a
     * match and changes nothing.
     */
    private void init() {

    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    mLanguage = mSharedPreferences.getString(languagePreferenceKey, Locale.getDefault().getLanguage());
  }

  public void beforeOnCreate() {
    // Compares language codes only; for example, a stored "pl" on an English default locale
    // differs, so the locale is switched.
    if (Locale.getDefault().getLanguage().equals(new Locale(mLanguage).getLanguage())) {
      return;
    }
    applyLanguage();
  }

  public void register() {
    mSharedPreferences.registerOnSharedPreferenceChangeListener(mLanguageListener);
  }

  public void unregister() {
    mSharedPreferences.unregisterOnSharedPreferenceChangeListener(mLanguageListener);
  }

  public String getCurrentLanguage() {
    return mLanguage;
  }

  /**
   * Sets the JVM default locale, which beforeOnCreate compares against and later Locale.getDefault
   * callers read, and also the activity's resource configuration.
   */
  private void applyLanguage() {
    final Locale locale = new Locale(mLanguage);
    Locale.setDefault(locale);
    final Configuration configuration = new Configuration();
      // setLocale exists from API 17; older versions write the public locale field instead.
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          configuration.setLocale(locale);
      } else {
          configuration.locale=locale;
        }
    mActivity.getResources().updateConfiguration(configuration, mActivity.getResources().getDisplayMetrics());
  }

    /**
     * Tries both the framework and the support action bar, since the activity may have either; a
     * failure on either is logged and skipped.
     */
    @SuppressWarnings("ResourceAsColor") private void updateAppTitle() {
        try {
            if (mActivity.getActionBar() != null) {
                mActivity.getActionBar().setTitle(mActionBarTitleResId);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        try {
            ((AppCompatActivity)mActivity).getSupportActionBar().setTitle(mActionBarTitleResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  @SuppressWarnings("ResourceAsColor")
  private void restartApplication() {

    // Starts the app's launcher entry point, adding CLEAR_TASK on versions where the flag exists
    // (API 11 and up).
    final Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
    mActivity.startActivity(intent);
  }

  public void afterUIBinding() {
    updateAppTitle();
  }
}
