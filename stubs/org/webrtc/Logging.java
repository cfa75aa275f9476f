// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): the SDK's log (to android.util.Log).
package org.webrtc;

import android.util.Log;

public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
