// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): hardware-with-software-fallback encoder factory.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        // A fixed list in this stub; WebRTC builds it from the device's hardware encoders and its
        // software codecs.
        return new VideoCodecInfo[] {new VideoCodecInfo("VP8"), new VideoCodecInfo("H264")};
    }
}
