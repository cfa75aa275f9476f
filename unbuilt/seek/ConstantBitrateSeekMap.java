/*
 * Seek map for WAV data made of fixed-size blocks. Byte offsets and times are computed
 * arithmetically from the data start, the block size, the sample rate and the bitrate field, which
 * the time formulas use as a count of samples per block. As a result, every position reports as
 * seekable.
 */
package seek;

import numbers.Util;

import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

import wav.WavFormat;

public final class ConstantBitrateSeekMap implements SeekMap {
    public final WavFormat format;
    public final int bitrate;
    public final long dataStartPosition;
    public final long durationUs;
    public final long frameCount;

    public ConstantBitrateSeekMap(WavFormat wavFormat, int i, long start, long end) {
        this.format = wavFormat;
        this.bitrate = i;
        this.dataStartPosition = start;
        // For example, 4096 data bytes with blockSize 4 give 1024 blocks; integer division drops
        // any trailing partial block.
        this.frameCount = (end - start) / ((long) wavFormat.blockSize);
        // With bitrate 1 and sampleRate 1024, 1024 blocks scale to 1,000,000 us.
        this.durationUs = Util.scale(frameCount * ((long) i), 1000000, wavFormat.sampleRate);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    // Returns the block at or before the target time, plus the following block when the target lies past it.
    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        WavFormat wavFormat = this.format;
        // For example, timeUs 500000 at sampleRate 1024 and bitrate 1 gives block 512.
        long targetIndex = (wavFormat.sampleRate * timeUs) / (1000000 * ((long) bitrate));
        // Clamped, so targets before zero or past the end land on the first or last block.
        long blockIndex = numbers.Util.clamp(targetIndex, 0, frameCount - 1);
        long position = dataStartPosition + (((long) wavFormat.blockSize) * blockIndex);
        long blockTimeUs = Util.scale(blockIndex * ((long) bitrate), 1000000, format.sampleRate);
        SeekPoint seekPoint = new SeekPoint(blockTimeUs, position);
        if (blockTimeUs >= timeUs || blockIndex == frameCount - 1) {
            return new SeekPoints(seekPoint, seekPoint);
        }
        long nextIndex = blockIndex + 1;
        long nextTimeUs = Util.scale(nextIndex * ((long) bitrate), 1000000, format.sampleRate);
        return new SeekPoints(seekPoint, new SeekPoint(nextTimeUs, ((long) format.blockSize) * nextIndex + dataStartPosition));
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
