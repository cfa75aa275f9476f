// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served by Maven Central): one detected
// face. The stand-in detector never finds any, but the type keeps the public getters the app reads.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;

    /**
     * Public here so that code can build faces; the real Face has no public constructor and comes
     * only from a detector.
     */
    public Face(Rect boundingBox, Float leftEyeOpenProbability, Float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** null unless classification was asked for. */
    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    /** null unless classification was asked for. */
    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }
}
