/*
 * Holds the shared preference keys and defaults. The speech recognizer reads SPEECH_LANGUAGE and
 * checks it against UNINITIALIZED_SPEECH_LANGUAGE.
 */
package com.jaldevex.voicedialer.model;

public abstract class Pref {
    public static final String VERSION = "key_version";
    public static final String CALL_DEFAULT = "key_call_default";
    public static final String PRIVACY_POLICY = "key_privacy_policy";
    public static final String COUNTDOWN_TIME = "key_countdown_time";
    public static final String APP_LANGUAGE = "key_language";
    public static final String SPEECH_LANGUAGE = "key_speech_language";
    public static final String AUTORUN = "key_autorun";
    public static final String SHOW_CONTACTS_LIST = "key_show_contacts_list";
    /**
     * A stored value rather than a key; when it is stored, the recognizer leaves the language
     * extra out.
     */
    public static final String UNINITIALIZED_SPEECH_LANGUAGE = "loading";

    public static final long DEFAULT_COUNTDOWN_TIME = 3000l;
}
