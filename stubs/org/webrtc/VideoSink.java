// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a consumer of video frames (renderers).
package org.webrtc;

/**
 * Empty here, unlike WebRTC's interface, which declares onFrame.
 */
public interface VideoSink {
}
