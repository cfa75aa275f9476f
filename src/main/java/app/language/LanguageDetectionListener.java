/*
 * One callback that carries the detected language code as a single string.
 */
package app.language;

/**
 * Receives the language found for a text by AppUtils.detectLanguage: an ISO code such as "en", or
 * "und" when it cannot be told (or detection fails).
 */
public interface LanguageDetectionListener {
    void onLanguageDetected(String language);
}
