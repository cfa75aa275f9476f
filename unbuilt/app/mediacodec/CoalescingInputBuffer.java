/*
 * Merges a run of input sample buffers into this one buffer. Appending stops at maxCount buffers,
 * at a change in the Integer.MIN_VALUE flag, or when the bytes would pass 3,072,000. The first
 * buffer sets timeUs, and lastTimeUs follows the newest one. clear must be called before a new run
 * so that appendedCount starts at zero.
 */
package app.mediacodec;

import java.nio.ByteBuffer;

import playerutil.Assertions;

public final class CoalescingInputBuffer extends decoding.InputSampleBuffer {
    public int appendedCount;
    public long lastTimeUs;
    public int maxCount;

    public CoalescingInputBuffer(int i) {
        super(i);
    }

    public final boolean appendBuffer(decoding.InputSampleBuffer buffer) {
        // Buffers carrying flag 1073741824, 268435456 or 4 are not allowed here and make
        // checkState throw.
        Assertions.checkState(!buffer.hasFlag(1073741824));
        Assertions.checkState(!buffer.hasFlag(268435456));
        Assertions.checkState(!buffer.hasFlag(4));
        // The first buffer is always accepted, whatever maxCount is.
        if (this.appendedCount > 0) {
            if (this.appendedCount >= this.maxCount || buffer.hasFlag(Integer.MIN_VALUE) != hasFlag(Integer.MIN_VALUE)) {
                return false;
            }
            // Keep the merged data within the size limit
            if (buffer.data != null && this.data != null && this.data.position() + buffer.data.remaining() > 3072000) {
                return false;
            }
        }
        // Only the first appended buffer sets the start time and can set flag 1.
        if (this.appendedCount++ == 0) {
            this.timeUs = buffer.timeUs;
            if (buffer.hasFlag(1)) {
                this.flags = 1;
            }
        }
        if (buffer.hasFlag(Integer.MIN_VALUE)) {
            this.flags = Integer.MIN_VALUE;
        }
        ByteBuffer data = buffer.data;
        if (data != null) {
            // Grows the backing buffer if needed before copying; put then advances the source
            // buffer to its end.
            ensureSpaceForWrite(data.remaining());
            this.data.put(data);
        }
        this.lastTimeUs = buffer.timeUs;
        return true;
    }

    @Override
    public final void clear() {
        super.clear();
        // maxCount is not touched here; only the count of appended buffers is reset on top of the
        // base clear.
        this.appendedCount = 0;
    }
}
