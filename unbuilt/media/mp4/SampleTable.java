/*
 * Holds the parallel per-sample arrays of a track, where index i in each array describes sample i,
 * and finds the first flagged sample at or after a given time.
 */
package media.mp4;

import util.Assertions;
import util.Util;

public final class SampleTable {
    public final long durationUs;
    public final int[] flags;
    public final int maximumSize;
    public final long[] offsets;
    public final int sampleCount;
    public final int[] sizes;
    public final long[] timestampsUs;
    public final Track track;

    public SampleTable(Track track, long[] offsets, int[] sizes, int maximumSize, long[] timestampsUs, int[] flags, long durationUs) {
        // All four per-sample arrays must be the same length, or construction fails.
        Assertions.checkArgument(sizes.length == timestampsUs.length);
        Assertions.checkArgument(offsets.length == timestampsUs.length);
        Assertions.checkArgument(flags.length == timestampsUs.length);
        this.track = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timestampsUs = timestampsUs;
        this.flags = flags;
        this.durationUs = durationUs;
        this.sampleCount = offsets.length;
        int last = flags.length - 1;
        if (flags.length > 0) {
            // Sets this bit on the last sample's flags in the caller's own array, and skips it
            // when there are no samples.
            flags[last] = flags[last] | 536870912;
        }
    }

    /**
     * Returns the index of the first sample at or after the search result whose flags have the low
     * bit set, or -1 when there is none.
     */
    public final int getKeyframeIndex(long timeUs) {
        long[] timestamps = this.timestampsUs;
        // The scan starts at the index from the ceiling search on the timestamps and moves
        // forward. For example, with low bits 1,0,1 and a start of 1, it returns 2.
        for (int index = Util.binarySearchCeil(timestamps, timeUs, true); index < timestamps.length; index++) {
            if ((this.flags[index] & 1) != 0) {
                return index;
            }
        }
        return -1;
    }
}
