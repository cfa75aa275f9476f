/*
 * Contract for DRM session managers: bind a playback looper and player identity, acquire a session
 * handler for a format, and report the format's crypto type.
 */
package drm;

import format.Format;

import android.os.Looper;

import app.ui.listeners.PushMessageHandler;

import player.PlayerIdentity;

public interface DrmSessionManager {
    /**
     * Shared NoOpDrmSessionManager instance; prepare and release default to doing nothing.
     */
    public static final NoOpDrmSessionManager DUMMY = new NoOpDrmSessionManager();

    void setPlaybackLooper(Looper looper, PlayerIdentity  playerIdentity);

    PushMessageHandler acquireSession(
            DrmEventDispatcher drmEventDispatcher, Format format);

    int getCryptoType(Format format);

    default void prepare() {
    }

    default void release() {
    }
}
