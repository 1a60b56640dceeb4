/*
 * Runs voice dialing for the user's contacts. A tap on the speak button, or an autorun on start,
 * hides the other controls, slides the contact tabs off screen and asks the speech recognizer for
 * text. Recognized digits are dialed straight away. Any other text is matched against contacts,
 * first exactly and then loosely, which leads to a countdown call, a choice dialog or a "not
 * found" message. Two cursor-backed lists (recent and frequent) share one contact map and one
 * thread pool. The flags wasCalling, wasVoiceDialing and shouldAutoRun are set when a call starts
 * and are read on return to decide the ads, the rating dialog and whether autorun fires again.
 */
package com.jaldevex.voicedialer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.jaldevex.DeprecatedSettingsActivity;
import com.jaldevex.voicedialer.contact.Contact;
import com.jaldevex.voicedialer.contact.ContactsUtils;
import com.jaldevex.voicedialer.contact.Dialer;
import com.jaldevex.voicedialer.contact.Number;
import com.jaldevex.voicedialer.contact.SimpleContact;
import com.jaldevex.voicedialer.custom.RateDialog;
import com.jaldevex.voicedialer.speech.IntentSpeechRecognizer;
import com.jaldevex.voicedialer.speech.SpeechRecognizer;
import com.jaldevex.voicedialer.speech.SpeechRecognizerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives recognizer results through SpeechRecognizerListener and taps on list rows through
 * OnContactClickListener. Both paths end in Dialer calls.
 */
public class MainActivity extends AppCompatActivity implements SpeechRecognizerListener, OnContactClickListener {

    /**
     * Stored in default preferences, so the count of returns from calls carries over from one
     * launch to the next.
     */
    private static final String KEY_FULLSCREEN_COUNTER = "full_screen_counter";
    /**
     * The interstitial is due when the stored counter is a multiple of this value, so with 3 it is
     * due at counter values 3, 6, 9 and so on.
     */
    private static final int CALLS_TO_SHOW_FULLSCREEN_AD = 3;

    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_extended)
    LinearLayout extendedBar;
    @BindView(R.id.main_tabs)
    TabLayout tabs;
    @BindView(R.id.main_pager)
    ViewPager viewPager;
    @BindView(R.id.main_speak)
    AppCompatImageView speakButton;
    @BindView(R.id.main_progress)
    ProgressBar progressBar;
    @BindView(R.id.main_banner)
    AdView bannerAd;
    @BindView(R.id.main_speakAgain)
    AppCompatImageView speakAgainButton;
    @BindView(R.id.main_info)
    TextView infoText;
    @BindView(R.id.main_cancel)
    AppCompatImageView cancelButton;
    @BindView(R.id.main_textContainer)
    RelativeLayout textContainer;

    /**
     * One map is handed to both list adapters together with the thread pool, which is why it is a
     * concurrent map.
     */
    private ConcurrentHashMap<String, Contact> contacts = new ConcurrentHashMap<>();
    /**
     * Results arrive through this activity's listener methods once setListener runs in onStart,
     * and only if onActivityResult forwards every result to it.
     */
    private SpeechRecognizer speechRecognizer = new IntentSpeechRecognizer();
    private FrequentContactsAdapter frequentContactsAdapter;
    private RecentContactsAdapter recentContactsAdapter;
    private PermissionsManager permissionsManager;
    private LanguageChangeListener languageListener;
    private ExecutorService executor;
    private Dialer dialer;

    /**
     * A single editor is reused for every counter write. commit() writes synchronously, so the
     * next read sees the new value.
     */
    private SharedPreferences.Editor preferencesEditor;
    private SharedPreferences preferences;
    private InterstitialAd fullScreenAd;
    private RateDialog rateDialog;
    /**
     * Refreshed on each resume. When true, an exact match with several numbers dials the contact's
     * default number without asking.
     */
    private boolean callDefault;

    /**
     * Set by a tap on a list row. Both flags are cleared at the end of onResume, so they only last
     * from the start of a call until the activity comes back.
     */
    private boolean wasCalling = false;
    /**
     * Set when a call starts from the voice path or from one of its dialogs. Dismiss listeners
     * read it so they leave the idle button hidden while a call is going out.
     */
    private boolean wasVoiceDialing = false;
    // XXX: This is a HACK to avoid opening dialogs twice when opening settings activity.
    private boolean shouldAutoRun = true;
    /**
     * Kept in a field because SharedPreferences holds its change listeners weakly, and an
     * anonymous listener held nowhere else could be collected. Registered in onCreate and removed
     * in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            switch (key) {
                case "key_show_contacts_list":
                     /* Ensure animation is over */
                    tabs.clearAnimation();
                    viewPager.clearAnimation();
                    // GONE removes the tabs and pager from the layout. The default of true matches
                    // every other read of this key in the class.
                    if (preferences.getBoolean("key_show_contacts_list", true)) {
                        viewPager.setVisibility(View.VISIBLE);
                        tabs.setVisibility(View.VISIBLE);
                    } else {
                        viewPager.setVisibility(View.GONE);
                        tabs.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // Cursors are kept so they can be closed in onStop().
    private Cursor recentCursor;
    private Cursor frequentCursor;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language listener is created and its beforeOnCreate step runs before super.onCreate.
        // Its afterUIBinding step runs only after ButterKnife has bound the views.
        languageListener = new LanguageChangeListener(this, R.string.app_name);
        languageListener.beforeOnCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_old);
        ButterKnife.bind(this);
        // A cached pool makes threads on demand. It must exist before initUi, which passes it to
        // both adapters.
        executor = Executors.newCachedThreadPool();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        // initUi reads preferences and uses the executor, so it comes after both are assigned.
        // initAdMob needs bannerAd, which ButterKnife.bind has already filled.
        initUi();
        initAdMob();

        setSupportActionBar(toolbar);
        // Released in onDestroy through dialer.destroy().
        dialer = new Dialer(this);
        permissionsManager = new PermissionsManager(this);

        languageListener.afterUIBinding();
        preferences.registerOnSharedPreferenceChangeListener(preferencesListener);
        rateDialog = new RateDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached again on every start, before any recognition request below.
        speechRecognizer.setListener(this);
        // A call path or the settings menu cleared this flag. One skipped autorun uses the flag up
        // and sets it back to true for the next start.
        if (!shouldAutoRun) {
            shouldAutoRun = true;
            return;
        }
        // Autorun starts recognition only when the preference is on and CALL_PHONE is granted. It
        // then takes the same three steps as a tap on the speak button.
        if (preferences.getBoolean("key_autorun", false)
                && Utils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            showButton(progressBar);
            slideOutContacts();
            speechRecognizer.requestSpeechRecognition(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than once in onCreate, so a change made in settings applies on return.
        callDefault = preferences.getBoolean("key_call_default", false);
        // From Marshmallow on, contacts are queried only after the runtime READ_CONTACTS check
        // passes. Older versions query without that check.
        if (Utils.hasMarshmallow()) {
            permissionsManager.onResume();
            if (permissionsManager.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
                updateAdapters();
            }
        } else {
            updateAdapters();
        }
        // After a voice call the cancel button or a dialog state is left showing and the lists
        // stay slid out with fillAfter. This restores the speak button and clears the held
        // translation so the lists show again.
        if (wasVoiceDialing) {
            showButton(speakButton);
            textContainer.setVisibility(View.GONE);
            tabs.clearAnimation();
            viewPager.clearAnimation();
        }
        // onActivityResult runs before onResume when a started activity returns, so the ad and
        // rating checks there still see these flags before they are cleared.
        wasCalling = false;
        wasVoiceDialing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cursors are closed here, and onResume opens fresh ones through updateAdapters.
        if (recentCursor != null) {
            recentCursor.close();
        }
        if (frequentCursor != null) {
            frequentCursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(preferencesListener);
        dialer.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to PermissionsManager, which made the request.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Any pending countdown is cancelled first, whatever state follows. The next branch then
        // depends on which control showButton left visible.
        dialer.cancelCountdown();
        // A "not found" result (speak again) or a countdown (cancel) goes back to the idle state.
        // Back is ignored while the progress bar shows, and from the idle state it leaves the
        // activity.
        if (isVisible(speakAgainButton)) {
            showButton(speakButton);
            textContainer.setVisibility(View.GONE);
            slideInContacts();
        } else if (isVisible(progressBar)) {
            return;
        } else if (isVisible(cancelButton)) {
            showButton(speakButton);
            textContainer.setVisibility(View.GONE);
            slideInContacts();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the recognizer before the request-code filter, so recognition
        // results are never dropped here.
        speechRecognizer.onActivityResult(requestCode, resultCode, data);
        // Only request code 444 goes on to the ad and rating checks. At most one of the two is
        // shown, and the full-screen ad comes first.
        if (requestCode != 444) {
            return;
        } else if (shouldShowFullScreenAd()) {
            fullScreenAd.show();
        } else if (wasVoiceDialing || wasCalling && usesSupportedLanguage()) {
            rateDialog.show();
        }
    }

    @OnClick(R.id.main_speak)
    public void onSpeakButtonClick() {
        showButton(progressBar);
        slideOutContacts();
        speechRecognizer.requestSpeechRecognition(this);
    }

    @OnClick(R.id.main_cancel)
    public void cancelClick() {
        dialer.cancelCountdown();
        showButton(speakButton);
        textContainer.setVisibility(View.GONE);
        slideInContacts();
    }

    @OnClick(R.id.main_speakAgain)
    public void speakAgainClick() {
        showButton(progressBar);
        speechRecognizer.requestSpeechRecognition(this);
    }

    private void initAdMob() {
        // InterstitialAd (fullscreen ads)
        fullScreenAd = new InterstitialAd(this);
        // The ad unit id comes from resources. A new ad is requested right away so one may be
        // ready when a call returns.
        fullScreenAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        // Keeping fullscreen ad ready
        fullScreenAd.loadAd(new AdRequest.Builder().build());
        // Loading a new fullscreen ad every time the user closes one
        fullScreenAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                fullScreenAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Banner Ad
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("Ads", "Banner Error: " + errorCode);
            }
        });
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerAdRequest);
    }

    /**
     * Counts only returns from a call. The counter defaults to 1 when unset.
     */
    private boolean shouldShowFullScreenAd() {
        if (!wasCalling && !wasVoiceDialing) {
            return false;
        }
        // Example: counter 2 with an ad loaded gives false and stores 3. At the next return, 3 % 3
        // == 0 gives true and stores 4.
        int counter = preferences.getInt(KEY_FULLSCREEN_COUNTER, 1);
        // With no ad loaded, the counter stops at a multiple of 3 instead of moving past it, so
        // the ad is still due at the next return when one has loaded.
        if (!fullScreenAd.isLoaded()) {
            if (counter % CALLS_TO_SHOW_FULLSCREEN_AD != 0) {
                preferencesEditor.putInt(KEY_FULLSCREEN_COUNTER, counter + 1);
                preferencesEditor.commit();
            }
            return false;
        }
        boolean result = counter % CALLS_TO_SHOW_FULLSCREEN_AD == 0;
        preferencesEditor.putInt(KEY_FULLSCREEN_COUNTER, counter + 1);
        preferencesEditor.commit();
        return result;
    }

    private void updateAdapters() {
        // Both queries use the same contact lookup and differ only in sort order: last contact
        // time descending for the recent tab, and contact count descending for the frequent tab.
        recentCursor = ContactsUtils.getContactsWithPhoneNumber(getContentResolver(), android.provider.ContactsContract.Contacts.LAST_TIME_CONTACTED + " DESC");
        frequentCursor = ContactsUtils.getContactsWithPhoneNumber(getContentResolver(), android.provider.ContactsContract.Contacts.TIMES_CONTACTED + " DESC");
        recentContactsAdapter.changeCursor(recentCursor);
        frequentContactsAdapter.changeCursor(frequentCursor);
    }

    private void slideOutContacts() {
        if (!preferences.getBoolean("key_show_contacts_list", true)) {
            return;
        }
        // Moving down by the full screen height puts the lists below view. fillAfter holds them
        // there until slideInContacts or clearAnimation.
        int height = getResources().getDisplayMetrics().heightPixels;
        // One animation object drives both views, so the tabs and pager move together.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(600);
        animation.setFillAfter(true);
        viewPager.startAnimation(animation);
        tabs.startAnimation(animation);
    }

    private void slideInContacts() {
        // Does nothing when the list is hidden by preference, the same as slideOutContacts, so
        // hidden views are never animated.
        if (!preferences.getBoolean("key_show_contacts_list", true)) {
            return;
        }
        int height = getResources().getDisplayMetrics().heightPixels;
        // The reverse of slideOutContacts: the lists start one screen height below and end at
        // their laid-out place.
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(600);
        animation.setFillAfter(true);
        viewPager.startAnimation(animation);
        tabs.startAnimation(animation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sets shouldAutoRun to false so the onStart that follows the return from settings does
        // not launch recognition.
        if (id == R.id.menu_settings) {
            // Avoid opening dialogs twice we set this to false when we open the settings activitiy,
            // to avoid re-running the voice recognizer due to unselected option via dialog (since
            // the onStart() call of the activitiy is outside our control.
            shouldAutoRun = false;
            if (Utils.hasHoneycomb()) {
                startActivity(new Intent().setClass(this, DeprecatedSettingsActivity.class));
            } else {
                startActivity(new Intent().setClass(this, DeprecatedSettingsActivity.class));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLoadingSpeechRecognition() {
    }

    @Override
    public void onListening() {
    }

    @Override
    public void onRecognizing() {
    }

    @Override
    public void onError(int errorCode) {
        // Any code other than ERROR_GOOGLE_VOICE_NOT_INSTALLED, ERROR_NOT_RECOGNIZED or
        // ERROR_NOT_CONNECTED throws, so a new recognizer code needs its own case here.
        switch (errorCode) {
            case ERROR_GOOGLE_VOICE_NOT_INSTALLED:
                showGoogleVoiceNotInstalledDialog();
                break;
            case ERROR_NOT_RECOGNIZED:
                // Nothing to show here.
                break;
            case ERROR_NOT_CONNECTED:
                showNotConnectedDialog();
                break;
            default:
                throw new IllegalStateException("Can't handle error code");
        }
    }


    /**
     * Only the first candidate is tested as a number. Contact search receives the whole candidate
     * list.
     */
    @Override
    public void onRecognized(List<String> recognized) {
        // XXX: Take into account numbers.
        if (isNumber(recognized.get(0))) {
            // Spaces are removed, and the digits also serve as the display name, so the countdown
            // text shows the number. Hyphens are accepted by isNumber but are not stripped here.
            dialer.callNumber(recognized.get(0).replace(" ", ""),
                    recognized.get(0).replace(" ", ""), new Dialer.CallListener() {
                        @Override
                        public void onCalling(String number, String name) {
                            wasVoiceDialing = true;
                        }

                        @Override
                        public void onCountdown(String number, String name, long milis) {
                            showButton(cancelButton);
                            textContainer.setVisibility(View.VISIBLE);
                            infoText.setText(createCountingSpan(name, milis));
                        }
                    });
            return;
        }

        // The loose search runs only inside the exact-miss callback, so the two searches happen
        // one after the other, never together.
        dialer.tryToFindExact(recognized, new Dialer.ExactListener() {
            @Override
            public void onNoExactMatchFound(List<String> recognized) {
                dialer.tryToFindLoose(recognized, new Dialer.LooseListener() {
                    @Override
                    public void onNoLooseMatchFound(List<String> recognized) {
                        showButton(speakAgainButton);
                        textContainer.setVisibility(View.VISIBLE);
                        infoText.setText(getResources().getString(R.string.we_could_not_find_contact_in_list, Utils.toSimpleString(recognized)));
                    }

                    @Override
                    public void onLooseMatchFound(List<Contact> possible) {
                        // Several loose matches list every contact-number pair. A single match
                        // with several numbers asks for a number, a match with no number explains
                        // that, and a match with one number asks for confirmation instead of
                        // starting a countdown.
                        if (possible.size() > 1) {
                            showChooseContactDialog(possible);
                        } else {
                            if (possible.get(0).getNumbers().size() > 1) {
                                showChooseNumberDialog(possible.get(0).getName(), possible.get(0).getNumbers());
                            } else {
                                Contact contact = possible.get(0);
                                if (contact.getNumbers().size() == 0) {
                                    showContactWithoutNumberDialog(contact.getName());
                                } else {
                                    showLooseMatchDialog(possible.get(0).getName(),
                                            possible.get(0).getNumbers().get(0).getNumber());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onExactMatchFound(List<Contact> possible) {
                // Several exact matches open the same pair list as the loose path. A single match
                // is dialed directly when it has one number.
                if (possible.size() > 1) {
                    showChooseContactDialog(possible);
                } else {
                    if (possible.get(0).getNumbers().size() > 1) {
                        // Used only when callDefault is on. With no default number, the user picks
                        // from the list instead.
                        String defaultNumber = ContactsUtils.getDefaultNumber(possible.get(0).getNumbers());
                        if (callDefault && defaultNumber != null) {
                            // Cleared before dialing so the onStart after the call does not start
                            // autorun.
                            shouldAutoRun = false;
                            Contact contact = possible.get(0);
                            dialer.callNumber(defaultNumber, contact.getName(), new Dialer.CallListener() {
                                @Override
                                public void onCalling(String number, String name) {
                                    wasVoiceDialing = true;
                                }

                                @Override
                                public void onCountdown(String number, String name, long remainingTime) {
                                    showButton(cancelButton);
                                    textContainer.setVisibility(View.VISIBLE);
                                    infoText.setText(createCountingSpan(name, remainingTime));
                                }
                            });
                        } else {
                            showChooseNumberDialog(possible.get(0).getName(), possible.get(0).getNumbers());
                        }
                    } else {
                        // Set it to false since we aren't dismissing the dialogs
                        shouldAutoRun = false;
                        Contact contact = possible.get(0);
                        if (contact.getNumbers().size() == 0) {
                            showContactWithoutNumberDialog(contact.getName());
                            return;
                        }
                        // A single remaining number is dialed through the countdown path, so the
                        // cancel button can stop it.
                        Number number = contact.getNumbers().get(0);
                        dialer.callNumber(number.getNumber(), contact.getName(), new Dialer.CallListener() {
                            @Override
                            public void onCalling(String number, String name) {
                                wasVoiceDialing = true;
                            }

                            @Override
                            public void onCountdown(String number, String name, long remainingTime) {
                                showButton(cancelButton);
                                textContainer.setVisibility(View.VISIBLE);
                                infoText.setText(createCountingSpan(name, remainingTime));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onCancelled() {
        textContainer.setVisibility(View.GONE);
        showButton(speakButton);
        slideInContacts();
    }

    private void showContactWithoutNumberDialog(String name) {
        // Both this dialog and the choice dialogs below share one dismiss routine that restores
        // the idle layout.
        MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.contact_without_numder_dialog_title)
                .content(getResources().getString(R.string.contact_without_numder_dialog_message, name))
                .theme(Theme.LIGHT)
                .build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // wasVoiceDialing is true when a dialog placed a call. The speak button is then
                // left hidden and onResume restores it after the call.
                if (!wasVoiceDialing) {
                    showButton(speakButton);
                }
                textContainer.setVisibility(View.GONE);
                slideInContacts();
            }
        });
        dialog.show();
    }

    /**
     * Example: "12 34-56" becomes "123456", which is digits only, so it counts as a number.
     */
    private boolean isNumber(String recognized) {
        recognized = recognized.replace(" ", "").replace("-", "");
        return TextUtils.isDigitsOnly(recognized);
    }

    private void initUi() {
        setSupportActionBar(toolbar);
        showButton(speakButton);
        // Both adapters start with no cursor. Real cursors arrive in updateAdapters on resume, and
        // both adapters share the contact map and the executor.
        recentContactsAdapter = new RecentContactsAdapter(null, contacts, this, executor);
        frequentContactsAdapter = new FrequentContactsAdapter(null, contacts, this, executor);
        tabs.setupWithViewPager(viewPager);
        viewPager.setAdapter(new ViewAdapter());
        recentContactsAdapter.setContactClickListener(this);
        frequentContactsAdapter.setContactClickListener(this);
        // Ensure animation is over
        tabs.clearAnimation();
        viewPager.clearAnimation();

        // Applies the stored visibility once at startup. Later changes go through
        // preferencesListener.
        if (preferences.getBoolean("key_show_contacts_list", true)) {
            viewPager.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * The four controls share one spot, so all of them are set INVISIBLE (keeping their layout
     * space) before the chosen one is shown. onBackPressed reads which one is left visible.
     */
    private void showButton(View view) {
        int[] ids = {R.id.main_speak, R.id.main_cancel, R.id.main_speakAgain, R.id.main_progress};
        for (int id : ids) {
            findViewById(id).setVisibility(View.INVISIBLE);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void showChooseContactDialog(final List<Contact> possible) {
        // Each (contact, number) pair is listed as its own item.
        final List<SimpleContact> contactsList = SimpleContact.fromContacts(possible);
        final String[] items = SimpleContact.toStringItems(contactsList);
        MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.select_possible_contact)
                .items(items)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
                        shouldAutoRun = false;
                        // which indexes contactsList, which holds the same pairs in the same order
                        // as items.
                        dialer.callNumberImmediately(contactsList.get(which).getNumber());
                        wasVoiceDialing = true;
                    }
                })
                .build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!wasVoiceDialing) {
                    showButton(speakButton);
                }
                textContainer.setVisibility(View.GONE);
                slideInContacts();
            }
        });
        dialog.show();
    }

    private void showChooseNumberDialog(String name, List<Number> numbers) {
        // Items keep the order of numbers, so which in the callback maps back to the same number.
        final String[] items = new String[numbers.size()];
        for (int i = 0; i < numbers.size(); i++) {
            items[i] = numbers.get(i).getNumber();
        }
        MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
                .title(R.string.select_number)
                .items(items)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
                        shouldAutoRun = false;
                        dialer.callNumberImmediately(items[which]);
                        wasVoiceDialing = true;
                    }
                })
                .build();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!wasVoiceDialing) {
                    showButton(speakButton);
                }
                textContainer.setVisibility(View.GONE);
                slideInContacts();
            }
        });
        dialog.show();
    }

    /**
     * The content is just the name and number joined by a space. The positive button sets both
     * flags before dialing.
     */
    private void showLooseMatchDialog(String name, final String number) {
        // Just a simple single select.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(name + " " + number)
                .positiveText("OK")
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        shouldAutoRun = false;
                        wasVoiceDialing = true;
                        dialer.callNumberImmediately(number);
                    }
                }).build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!wasVoiceDialing) {
                    showButton(speakButton);
                }
                textContainer.setVisibility(View.GONE);
                slideInContacts();
            }
        });
        dialog.show();

    }

    /**
     * The positive button opens the recognizer app's store listing with ACTION_VIEW. Cancel simply
     * closes the dialog.
     */
    private void showGoogleVoiceNotInstalledDialog() {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.voice_not_installed_content)
                .positiveText("OK")
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://market.android.com/details?id=com.google.android.googlequicksearchbox"));
                        startActivity(intent);
                    }
                })
                .build()
                .show();
    }

    /**
     * Dismissing returns to the idle layout and brings the lists back.
     */
    private void showNotConnectedDialog() {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(R.string.error_not_connected_title)
                .content(R.string.error_not_connected_content)
                .positiveText("OK")
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        slideInContacts();
                        showButton(speakButton);
                    }
                })
                .build()
                .show();
    }

    /**
     * A tap on a list row dials at once with no countdown and sets wasCalling rather than
     * wasVoiceDialing. Both flags count toward the ad counter.
     */
    @Override
    public void onContactClick(String name, @Nullable String number) {
        // If the contact does not have at least one number, don't do anything.
        if (number == null || number.equals("")) {
            return;
        }
        shouldAutoRun = false;
        dialer.callNumberImmediately(number);
        wasCalling = true;
    }

    /**
     * Highlights the name and the seconds figure in the countdown text. For a template like
     * "Calling Ann in 4 seconds", the name spans 8 to 11 and the first space after index 12 is at
     * 14, so the seconds span 15 to 16.
     */
    private Spannable createCountingSpan(String name, long milis) {
        int color;
        // Context.getColor exists from Marshmallow on. Older versions use the Resources method
        // instead.
        if (Utils.hasMarshmallow()) {
            color = this.getColor(R.color.colorAccent);
        } else {
            color = getResources().getColor(R.color.colorAccent);
        }
        // The cast applies to milis before the division, so 4500 ms becomes 4500 / 1000 = 4
        // seconds, and any remainder is dropped.
        String template = getResources().getString(R.string.calling_in_seconds, name, (int) milis / 1000);
        int startName = template.indexOf(name);
        int endName = startName + name.length();
        int startSeconds = template.indexOf(" ", endName + 1) + 1;
        int endSeconds = template.indexOf(" ", startSeconds);
        Spannable spannable = new SpannableString(template);
        spannable.setSpan(new ForegroundColorSpan(color), startName, endName, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), startSeconds, endSeconds, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startName, endName, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startSeconds, endSeconds, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;

    }

    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private boolean usesSupportedLanguage() {
        // "en"
        String currentLanguage = Locale.getDefault().getLanguage();
        List<String> supportedLanguages = Arrays.asList(getResources().getStringArray(R.array.languages_values));
        return supportedLanguages.contains(currentLanguage);
    }

    /**
     * Two fixed pages: position 0 holds the recent list and position 1 the frequent list. Each
     * page is a RecyclerView added to the container and returned as its own key, so
     * isViewFromObject compares by identity.
     */
    private class ViewAdapter extends PagerAdapter {

        private HashMap<Integer, View> views = new HashMap<>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            switch (position) {
                case 0:
                    if (views.get(position) != null) {
                        return views.get(position);
                    }
                    RecyclerView contacts = new RecyclerView(MainActivity.this);
                    contacts.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    contacts.setHasFixedSize(true);
                    contacts.setAdapter(recentContactsAdapter);
                    container.addView(contacts, params);
                    return contacts;
                case 1:
                    if (views.get(position) != null) {
                        return views.get(position);
                    }
                    RecyclerView mostContacted = new RecyclerView(MainActivity.this);
                    mostContacted.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    mostContacted.setHasFixedSize(true);
                    mostContacted.setAdapter(frequentContactsAdapter);
                    container.addView(mostContacted, params);
                    return mostContacted;
                default:
                    // getCount returns 2, which keeps the pager to positions 0 and 1. Any other
                    // position throws.
                    throw new IllegalStateException(String.format("Not valid position for adapter: %d", position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The cached entry for a page is dropped when the pager destroys that page.
            views.remove(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.recent_contacts);
                case 1:
                    return getResources().getString(R.string.frequent_contacts);
                default:
                    throw new IllegalStateException("Not a valid position");
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
