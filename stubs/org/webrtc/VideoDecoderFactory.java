// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): video decoder factory.
package org.webrtc;

/**
 * Empty here, unlike WebRTC's interface, which declares createDecoder.
 */
public interface VideoDecoderFactory {
}
