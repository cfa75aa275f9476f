// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a codec name.
package org.webrtc;

public class VideoCodecInfo {
    public final String name;

    public VideoCodecInfo(String name) {
        this.name = name;
    }
}
