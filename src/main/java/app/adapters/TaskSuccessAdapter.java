/*
 * The success callback of a language-detection task: it forwards the detected language, replacing
 * null with the fixed value "und", so the listener never receives null.
 */
package app.adapters;

import app.language.LanguageDetectionListener;

import com.google.android.gms.tasks.OnSuccessListener;

/** Hands the language found by AppUtils.detectLanguage to its listener (kind 20). */
public final class TaskSuccessAdapter implements OnSuccessListener<String> {
    public final LanguageDetectionListener callback;
    public final int kind;

    public TaskSuccessAdapter(LanguageDetectionListener callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(String language) {
        this.callback.onLanguageDetected(language == null ? "und" : language);
    }
}
