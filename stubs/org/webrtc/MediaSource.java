// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): a media source.
package org.webrtc;

public class MediaSource {
}
