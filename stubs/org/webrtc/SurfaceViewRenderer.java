// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): the video view (a plain SurfaceView that shows nothing).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private boolean initialized;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // Only a flag is set here; WebRTC's renderer starts GL rendering.
        initialized = true;
    }

    public void release() {
        initialized = false;
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setMirror(boolean mirror) {
    }
}
