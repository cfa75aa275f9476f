// Stand-in for ML Kit text recognition (Google Maven, not Maven Central): the recognizer factory.
package com.google.mlkit.vision.text;

public final class TextRecognition {
    private TextRecognition() {
    }

    /**
     * The options are ignored in this stub; ML Kit picks the script model from them.
     */
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer();
    }
}
