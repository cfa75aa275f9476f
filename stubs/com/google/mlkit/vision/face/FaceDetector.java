// Stand-in for ML Kit face detection (not served by Maven Central): this build has no face-detection model, so
// processing an image fails (the app then treats the selfie as not checked and goes on uploading it).
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forException(new IllegalStateException("Face detection model is not available"));
    }

    @Override
    public void close() {
    }
}
