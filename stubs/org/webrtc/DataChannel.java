// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a data channel (never opened by the stand-in).
package org.webrtc;

public class DataChannel {
    DataChannel() {
    }
}
