// Stand-in for androidx.media3 (media3-common; served only from Google's Maven repository, not Maven Central):
// the error a player reports when it cannot play.
package androidx.media3.common;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
