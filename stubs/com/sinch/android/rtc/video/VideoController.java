// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): the
// video views of a call. There is no camera or remote stream: both views are empty Views; toggling the camera only flips
// which side (front/back) is reported.
package com.sinch.android.rtc.video;

import android.content.Context;
import android.view.View;

public final class VideoController {
    private final View localView;
    private final View remoteView;
    private boolean frontCamera = true;

    public VideoController(Context context) {
        localView = new View(context);
        remoteView = new View(context);
    }

    public View getLocalView() {
        return localView;
    }

    public View getRemoteView() {
        return remoteView;
    }

    public void toggleCaptureDevicePosition() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
