// Stand-in for the WebRTC Android SDK (org.webrtc, native media engine; a service-like SDK not served here): the shared EGL context of renderers and codecs (no GL here).
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }
        };
    }

    Context getEglBaseContext();
}
