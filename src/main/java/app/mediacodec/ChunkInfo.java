/*
 * Plain mutable holder for one chunk's time and length in microseconds, and whether it is a key
 * frame.
 */
package app.mediacodec;

public final class ChunkInfo {
    public long timestampUs;
    public long durationUs;
    public boolean isKeyFrame;
}
