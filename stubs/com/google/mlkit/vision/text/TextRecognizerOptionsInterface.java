// Stand-in for ML Kit text recognition (Google Maven, not Maven Central): the options a recognizer is made with.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
}
