/*
 * Stores one sample's time in microseconds, whether it is a keyframe, and its size.
 */
package media.mp4;

public final class SampleInfo {
    public final boolean keyframe;
    public final int size;
    public final long timeUs;

    public SampleInfo(long timeUs, boolean keyframe, int size) {
        this.timeUs = timeUs;
        this.keyframe = keyframe;
        this.size = size;
    }
}
