/*
 * Pairs a language tag with a display label that Utils.createLanguageLabel builds once from the
 * tag, and orders instances by that label so that collections of them sort by their labels.
 */
package com.jaldevex.voicedialer.model;

import android.support.annotation.NonNull;

import com.jaldevex.voicedialer.Utils;

public class SpeechLanguage implements Comparable<SpeechLanguage> {
    private final String languageTag;
    private final String displayLanguage;

    public SpeechLanguage(String languageTag) {
        this.languageTag = languageTag;
        // The label is computed once, at construction; because both fields are final, equals,
        // hashCode and compareTo stay stable for the object's lifetime.
        this.displayLanguage = Utils.createLanguageLabel(languageTag);
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        final SpeechLanguage that = (SpeechLanguage) other;

        // Equality needs both the tag and the label to match, and either may be null on both
        // sides.
        if (languageTag != null ? !languageTag.equals(that.languageTag) : that.languageTag != null)
            return false;
        return displayLanguage != null ? displayLanguage.equals(that.displayLanguage) : that.displayLanguage == null;

    }

    @Override
    public int hashCode() {
        int result = languageTag != null ? languageTag.hashCode() : 0;
        result = 31 * result + (displayLanguage != null ? displayLanguage.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SpeechLanguage{" +
                "languageTag='" + languageTag + '\'' +
                ", displayLanguage='" + displayLanguage + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull final SpeechLanguage another) {
        // Orders by display label only, so equal labels give 0 even when the tags differ; a null
        // label on either side throws NullPointerException.
        return displayLanguage.compareTo(another.getDisplayLanguage());
    }
}
