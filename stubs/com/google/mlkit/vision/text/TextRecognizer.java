// Stand-in for ML Kit text recognition (Google Maven, not Maven Central): this build has no text-recognition
// model, so every image is recognised as having no text (a successful, empty result).
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public class TextRecognizer implements Closeable {
    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        return Tasks.forResult(new Text("", null));
    }

    @Override
    public void close() {
    }
}
