/*
 * Shows the settings screen built from the preferences XML resource and opens the privacy policy
 * screen when its entry is tapped. A LanguageChangeListener wraps the lifecycle: it applies the
 * stored language before super.onCreate, resets the action bar title once preferences are bound,
 * and listens for language changes until onDestroy unregisters it.
 */
package com.jaldevex;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jaldevex.voicedialer.LanguageChangeListener;
import com.jaldevex.voicedialer.PrivacyPolicyActivity;
import com.jaldevex.voicedialer.R;

public class DeprecatedSettingsActivity extends PreferenceActivity {

  private LanguageChangeListener languageListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    languageListener = new LanguageChangeListener(this, R.string.menu_settings);
    // Must run before super.onCreate so the resources already use the stored locale when the
    // preference screen is inflated.
    languageListener.beforeOnCreate();

    super.onCreate(savedInstanceState);

    addPreferencesFromResource(R.xml.preferences);

    Preference privacyPolicy = findPreference("key_privacy_policy");
    privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        startActivity(new Intent(DeprecatedSettingsActivity.this, PrivacyPolicyActivity.class));
        return true;
      }
    });

    languageListener.afterUIBinding();
    languageListener.register();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Balances register() in onCreate, so later preference changes no longer reach this destroyed
    // activity.
    languageListener.unregister();
  }


}
