/*
 * A session manager without DRM support. It ignores the looper, returns no session for unencrypted
 * formats, and for encrypted ones returns a handler that wraps an UnsupportedDrmException with
 * code 6001.
 */
package drm;

import format.Format;

import android.os.Looper;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import app.ui.listeners.PushMessageHandler;

import player.PlayerIdentity;

public final class NoOpDrmSessionManager implements DrmSessionManager {

    @Override
    public final void setPlaybackLooper(Looper looper, PlayerIdentity playerIdentity) {
    }

    @Override
    public final PushMessageHandler acquireSession(DrmEventDispatcher drmEventDispatcher, Format format) {
        // A format without drmData needs no session, so null is returned.
        if (format.drmData == null) {
            return null;
        }
        return new PushMessageHandler(new DrmSession.DrmSessionException(new UnsupportedDrmException(), 6001), 26);
    }

    @Override
    public final int getCryptoType(Format format) {
        // Crypto type 1 for any format that carries drmData, 0 otherwise.
        return format.drmData != null ? 1 : 0;
    }
}
