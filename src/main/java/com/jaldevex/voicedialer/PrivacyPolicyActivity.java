/*
 * Shows a privacy policy page in a WebView and picks the page from the default locale's
 * three-letter language code; a loader stays visible until the page finishes loading. A
 * LanguageChangeListener applies the stored app language before super.onCreate, so the locale read
 * here already reflects it, and the up arrow acts as back.
 */
package com.jaldevex.voicedialer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PrivacyPolicyActivity extends AppCompatActivity {

  @BindView(R.id.privacy_policy_webView)  WebView webView;
  @BindView(R.id.privacy_policy_loader)  ProgressBar loader;

    /**
     * Maps three-letter ISO 639-2 codes to policy pages; codes not in the map fall back to the
     * default page.
     */
    private Map<String, String> iso3CodesMap;
    private LanguageChangeListener languageChangeListener;

    private final static String DEFAULT_POLICY_URL="https://policies.example/privacy-dialer-v1";
    private final static String FRA_POLICY_URL="https://policies.example/privacy-dialer-v1-fra";
    private final static String POL_POLICY_URL="https://policies.example/privacy-dialer-v1-pol";

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    iso3CodesMap = new HashMap<String, String>();

    languageChangeListener = new LanguageChangeListener(this);
    languageChangeListener.beforeOnCreate();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_policy);
    ButterKnife.bind(this);
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            loader.setVisibility(View.GONE);
        }
    });

    iso3CodesMap.put("eng",DEFAULT_POLICY_URL);
    iso3CodesMap.put("pol",POL_POLICY_URL);
    iso3CodesMap.put("fra",FRA_POLICY_URL);

    // For locale "pl" this gives "pol", which selects the Polish page; "de" gives "deu", which is
    // not a key, so the default page loads.
    String language = Locale.getDefault().getISO3Language();

    String policyURL = iso3CodesMap.containsKey(language) ? iso3CodesMap.get(language) : DEFAULT_POLICY_URL;

      webView.loadUrl(policyURL);

    languageChangeListener.afterUIBinding();

  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back, returning to whichever screen opened this one.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
