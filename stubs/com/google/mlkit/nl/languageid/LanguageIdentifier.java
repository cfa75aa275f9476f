// Stand-in for ML Kit language identification (Google Maven, not Maven Central): no on-device model is present, so
// every text is answered as undetermined ("und"), which is the API's own answer when no language is found.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LanguageIdentifier implements java.io.Closeable {
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";

    LanguageIdentifier() {
    }

    public Task<String> identifyLanguage(String text) {
        if (text == null) throw new NullPointerException("Text can not be null");
        // Completes at once; the real client runs its model in the background and completes later.
        return Tasks.forResult(UNDETERMINED_LANGUAGE_TAG);
    }

    @Override
    public void close() {
    }
}
