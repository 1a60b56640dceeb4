/*
 * Abstracts a recognizer that an activity starts, forwards its activity results to, and hears back
 * from through a listener.
 */
package com.jaldevex.voicedialer.speech;

import android.app.Activity;
import android.content.Intent;

public interface SpeechRecognizer {
    void requestSpeechRecognition(Activity sourceActivity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setListener(SpeechRecognizerListener listener);
}
