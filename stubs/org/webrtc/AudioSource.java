// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): an audio source.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
