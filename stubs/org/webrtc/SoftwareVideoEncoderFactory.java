// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): software encoder factory.
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    public SoftwareVideoEncoderFactory() {
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        // Fixed to VP8 here; WebRTC lists every software codec it supports.
        return new VideoCodecInfo[] {new VideoCodecInfo("VP8")};
    }
}
