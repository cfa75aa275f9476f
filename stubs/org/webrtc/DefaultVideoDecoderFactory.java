// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): hardware-with-software-fallback decoder factory.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
