/*
 * Callback bound to a ProfileEditActivity; its language handler stores the detected language as
 * translatedTitle and saves the profile only if translatedAbout is already set. AuthHelper kind 26
 * does the mirror step for the about text, so the later of the two detections triggers
 * saveProfile.
 */
package app.ui.listeners;

import app.language.LanguageDetectionListener;

import com.brireza.activities.ProfileEditActivity;

/**
 * A callback bound to an activity, chosen by kind: 23 is handed the camera screen whose picture is
 * being taken (activity); 24 takes the language found for the profile title and, once the about
 * text's language is known too, saves the profile.
 */
public final class ActivityRunnable implements LanguageDetectionListener {
    public final int kind;
    public final Object activity;

    public ActivityRunnable(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onLanguageDetected(String language) {
        ProfileEditActivity editor = (ProfileEditActivity) activity;
        editor.translatedTitle = language;
        if (editor.translatedAbout != null) {
            editor.saveProfile();
        }
    }
}
