/*
 * Runs speech recognition by launching the platform recognizer activity through an Intent and
 * passing its outcome to one SpeechRecognizerListener. requestSpeechRecognition checks
 * connectivity, builds the Intent with a prompt and the stored speech language, and starts it for
 * a result. The hosting activity must then forward its onActivityResult here, where request code
 * 999 identifies this recognizer's reply. Errors, cancellation and recognized phrases all arrive
 * through the listener, which setListener should set before a request.
 */
package com.jaldevex.voicedialer.speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.support.v7.preference.PreferenceManagerFix;

import com.jaldevex.voicedialer.R;
import com.jaldevex.voicedialer.model.Pref;

import java.util.ArrayList;

public class IntentSpeechRecognizer implements SpeechRecognizer {

    /**
     * Request code that ties the launched recognizer to its result; onActivityResult ignores any
     * other code.
     */
    private static final int SPEECH_RECOGNITION_REQUEST = 999;
    private SpeechRecognizerListener listener;

    @Override
    public void requestSpeechRecognition(Activity sourceActivity) {
        // With no active network the recognizer is never launched, and the listener gets
        // ERROR_NOT_CONNECTED.
        if (!isOnline(sourceActivity)) {
            if (listener != null) {
                listener.onError(SpeechRecognizerListener.ERROR_NOT_CONNECTED);
            }
            return;
        }

        try {
            // Starts an activity for speech recognition that creates its own UI
            final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, sourceActivity.getResources().getString(R.string.prompt) + ". " + sourceActivity.getResources().getString(R.string.prompt_change_language));

            String speechLanguage = getSpeechLanguage(sourceActivity);
            // The language extra is added only for a real stored tag; when there is no stored
            // value or only the placeholder, the Intent carries no language.
            if ((speechLanguage != null) && !speechLanguage.equals(Pref.UNINITIALIZED_SPEECH_LANGUAGE)) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLanguage);
            }

            sourceActivity.startActivityForResult(intent, SPEECH_RECOGNITION_REQUEST);

        } catch (ActivityNotFoundException e) {
            // No activity can handle speech recognition
            if (listener != null) {
                listener.onError(SpeechRecognizerListener.ERROR_GOOGLE_VOICE_NOT_INSTALLED);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        switch (requestCode) {
            // Speech Recognition
            case SPEECH_RECOGNITION_REQUEST: {
                // Without a listener the result has nowhere to go, so it is dropped.
                if (listener == null) return;

                if (resultCode == Activity.RESULT_OK && data != null) {
                    final ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // An OK result with a missing or empty phrase list counts as not recognized
                    // rather than as an empty success.
                    if (result == null || result.size() == 0) {
                        if (listener != null) {
                            listener.onError(SpeechRecognizerListener.ERROR_NOT_RECOGNIZED);
                        }
                        return;
                    }

                    if (listener != null) {
                        // The whole candidate list is passed on, in the order the recognizer
                        // returned it.
                        listener.onRecognized(result);
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    listener.onCancelled();
                } else {
                    // Any other result counts as not recognized
                    if (listener != null) {
                        listener.onError(SpeechRecognizerListener.ERROR_NOT_RECOGNIZED);
                    }
                }
            }
        }
    }

    @Override
    public void setListener(SpeechRecognizerListener listener) {
        this.listener = listener;
    }

    private String getSpeechLanguage(Activity activity) {
        final SharedPreferences sharedPref = PreferenceManagerFix.getDefaultSharedPreferences(activity);
        return sharedPref.getString(Pref.SPEECH_LANGUAGE, null);
    }

    public boolean isOnline(Activity sourceActivity) {
        ConnectivityManager cm =
                (ConnectivityManager) sourceActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; a network that is still
        // connecting also counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
