/*
 * Bundles a track with its sample table and output, and creates an AudioDelayBuffer only for
 * tracks with that one MIME type.
 */
package media.mp4;

import extractor.AudioDelayBuffer;
import extractor.TrackOutput;

public final class TrackInitializer {
    public final AudioDelayBuffer filter;
    /**
     * Starts at 0 and is not set in the constructor.
     */
    public int lastFlags;
    public final Track track;
    public final TrackOutput output;
    public final SampleTable trackBox;

    public TrackInitializer(Track track, SampleTable trackBox, TrackOutput mp4TrackOutput) {
        this.track = track;
        this.trackBox = trackBox;
        this.output = mp4TrackOutput;
        // The filter is null for every other MIME type, so any caller must check it for null
        // before use.
        this.filter = "audio/true-hd".equals(track.format.mimeType) ? new AudioDelayBuffer(0) : null;
    }
}
