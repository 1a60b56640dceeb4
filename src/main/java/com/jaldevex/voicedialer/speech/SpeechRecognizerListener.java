/*
 * Callbacks for recognition progress and outcome: onError receives one of the ERROR_ codes 101 to
 * 103, and onRecognized receives the candidate phrases.
 */
package com.jaldevex.voicedialer.speech;

import java.util.List;

public interface SpeechRecognizerListener {

    int ERROR_GOOGLE_VOICE_NOT_INSTALLED= 101;
    int ERROR_NOT_RECOGNIZED = 102;
    public static final int ERROR_NOT_CONNECTED = 103;

    void onLoadingSpeechRecognition();
    void onListening();
    void onRecognizing();
    void onRecognized(List<String> result);
    void onCancelled();
    void onError(int error);

}
