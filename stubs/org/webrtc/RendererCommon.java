// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): renderer callbacks.
package org.webrtc;

public class RendererCommon {
    /**
     * Empty here, unlike WebRTC's interface, which declares frame callbacks.
     */
    public interface RendererEvents {
    }
}
