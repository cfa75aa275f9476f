/*
 * Tracks one track's position through the runs of a fragment and writes each sample's encryption
 * data to a TrackOutput. The constructor sends the track format once and then resets all counters.
 * getCurrentSample chooses which encryption box applies to the current sample. writeSampleData
 * uses that box to write a signal byte, the IV, and any subsample map, and returns how many bytes
 * it wrote. advance moves to the next sample and reports whether the run continues. Nothing is
 * written, and advance returns false, until a caller sets ready.
 */
package media.mp4;

import util.ParsableByteArray;
import util.Util;

import fragments.TrackFragment;

import extractor.TrackOutput;

public final class SampleReader {
    public SampleTable trackBox;
    public final TrackOutput output;
    public TrackEncryptionBox encryptionInfo;
    public final TrackFragment fragment;
    /**
     * A one-byte buffer that is reused for the signal byte of every sample.
     */
    public final ParsableByteArray nalPrefixBuffer;
    /**
     * Wraps the default IV when the fragment carries no IV of its own.
     */
    public final ParsableByteArray nalScratch;
    public int runIndex;
    public int sampleInRun;
    /**
     * Scratch space for a subsample map that has to be edited or built here instead of passed
     * through.
     */
    public final ParsableByteArray sampleBuffer;
    public boolean ready;
    public int chunkIndex;
    public int sampleIndex;

    public SampleReader(TrackOutput mp4TrackOutput, SampleTable trackBox, TrackEncryptionBox trackEncryptionBox) {
        this.output = mp4TrackOutput;
        this.trackBox = trackBox;
        this.encryptionInfo = trackEncryptionBox;
        this.fragment = new TrackFragment(1);
        this.sampleBuffer = new ParsableByteArray();
        this.nalPrefixBuffer = new ParsableByteArray(1);
        this.nalScratch = new ParsableByteArray();
        this.trackBox = trackBox;
        this.encryptionInfo = trackEncryptionBox;
        // The format is sent before any sample data, since the output needs it first.
        mp4TrackOutput.format(trackBox.track.format);
        this.reset();
    }

    /**
     * Returns null when not ready or when the chosen box is not encrypted, and writeSampleData
     * then writes nothing.
     */
    public final SampleEncryption getCurrentSample() {
        if (!this.ready) {
            return null;
        }
        TrackFragment trackFragment = this.fragment;
        TrackEncryptionBox header = (TrackEncryptionBox) trackFragment.header;
        int sdkVersion = Util.SDK_INT;
        int descriptionIndex = header.descriptionIndex;
        SampleEncryption sampleEncryption = (SampleEncryption) trackFragment.encryptionBox;
        // An encryption box on the fragment itself takes precedence; otherwise the track's box at
        // the header's description index is used.
        if (sampleEncryption == null) {
            sampleEncryption = this.trackBox.track.encryptionBoxes[descriptionIndex];
        }
        if (sampleEncryption == null || !sampleEncryption.isEncrypted) {
            return null;
        }
        return sampleEncryption;
    }

    /**
     * sampleIndex is counted even when not ready, so it keeps counting samples. The return value
     * is true while the current run has more samples.
     */
    public final boolean advance() {
        this.sampleIndex++;
        if (!this.ready) {
            return false;
        }
        int nextSampleInRun = this.sampleInRun + 1;
        this.sampleInRun = nextSampleInRun;
        int[] runSampleCounts = this.fragment.runSampleCounts;
        int runIndex = this.runIndex;
        // For example, with runSampleCounts[0] = 3, the first two calls return true, and the third
        // makes sampleInRun 3, moves to run 1, resets sampleInRun to 0 and returns false.
        if (nextSampleInRun == runSampleCounts[runIndex]) {
            this.runIndex = runIndex + 1;
            this.sampleInRun = 0;
            return false;
        }
        return true;
    }

    /**
     * Returns the number of bytes it wrote: zero for an unencrypted sample, otherwise 1 for the
     * signal byte, plus the IV, plus any subsample map.
     */
    public final int writeSampleData(int sampleSize, int clearHeaderSize) {
        SampleEncryption currentSample = getCurrentSample();
        if (currentSample == null) {
            return 0;
        }
        TrackFragment trackFragment = this.fragment;
        int ivSize = currentSample.ivSize;
        ParsableByteArray ivData;
        // A non-zero IV size means the IV is read from the fragment's encryption data; a zero IV
        // size means the box's default IV is used and its length becomes the IV size.
        if (ivSize != 0) {
            ivData = (ParsableByteArray) trackFragment.encryptionData;
        } else {
            int sdkVersion = Util.SDK_INT;
            byte[] defaultIv = currentSample.defaultIv;
            int length = defaultIv.length;
            ivData = this.nalScratch;
            ivData.wrap(defaultIv, length);
            ivSize = defaultIv.length;
        }
        int index = this.sampleIndex;
        // Subsample data from the fragment is used only if the fragment defines encryption data
        // and flags this sample index.
        boolean hasSubsamples = trackFragment.definesEncryptionData && trackFragment.subsampleEncryption[index];
        // A clear header added by the caller also needs a subsample map, even if the fragment
        // supplies none.
        boolean writeSubsamples = hasSubsamples || clearHeaderSize != 0;
        // Signal byte: high bit marks subsample data, the rest is the IV size.
        ParsableByteArray signalBuffer = this.nalPrefixBuffer;
        // For example, an 8-byte IV with subsamples gives 128 | 8 = 136, and without subsamples it
        // gives 8.
        signalBuffer.data[0] = (byte) ((writeSubsamples ? 128 : 0) | ivSize);
        signalBuffer.setPosition(0);
        TrackOutput output = this.output;
        output.sampleData(1, signalBuffer);
        output.sampleData(ivSize, ivData);
        if (!writeSubsamples) {
            // With no subsamples the total is the IV plus its signal byte, for example 9 for an
            // 8-byte IV.
            return ivSize + 1;
        }
        ParsableByteArray subsampleData = this.sampleBuffer;
        if (hasSubsamples) {
            ParsableByteArray encryptionData = (ParsableByteArray) trackFragment.encryptionData;
            // Reading the count and then stepping back two bytes keeps the count in the copied
            // block, which is the 2-byte count followed by 6 bytes per subsample; 3 subsamples
            // make 20 bytes.
            int subsampleCount = encryptionData.readUnsignedShort();
            encryptionData.skipBytes(-2);
            int subsampleDataLength = 2 + (subsampleCount * 6);
            // When the caller added a clear header, the map is copied so the first subsample's
            // clear byte count can grow by that header size.
            if (clearHeaderSize != 0) {
                subsampleData.reset(subsampleDataLength);
                byte[] bytes = subsampleData.data;
                encryptionData.readBytes(bytes, 0, subsampleDataLength);
                // The clear count is big-endian in bytes 2 and 3; for example, 10 plus a 5-byte
                // header becomes 15, written back high byte first.
                int clearDataSize = (((bytes[2] & 255) << 8) | (bytes[3] & 255)) + clearHeaderSize;
                bytes[2] = (byte) ((clearDataSize >> 8) & 255);
                bytes[3] = (byte) (clearDataSize & 255);
            } else {
                // Without an added header, the fragment's data is passed through directly, so
                // writing it moves that buffer past this sample's map.
                subsampleData = encryptionData;
            }
            output.sampleData(subsampleDataLength, subsampleData);
            return ivSize + 1 + subsampleDataLength;
        }
        // A map is built here when there is a clear header but no fragment subsamples: a count of
        // 1, a 2-byte clear size, then a 4-byte encrypted size taken from sampleSize.
        subsampleData.reset(8);
        byte[] bytes = subsampleData.data;
        bytes[0] = 0;
        bytes[1] = 1;
        bytes[2] = (byte) 0;
        // Only the low eight bits of clearHeaderSize are written, because the high byte of the
        // clear size is fixed at zero.
        bytes[3] = (byte) (clearHeaderSize & 255);
        bytes[4] = (byte) ((sampleSize >> 24) & 255);
        bytes[5] = (byte) ((sampleSize >> 16) & 255);
        bytes[6] = (byte) ((sampleSize >> 8) & 255);
        bytes[7] = (byte) (sampleSize & 255);
        output.sampleData(8, subsampleData);
        // The total is the signal byte, the IV and the 8-byte map, for example 17 for an 8-byte
        // IV.
        return ivSize + 8 + 1;
    }

    /**
     * Clears the fragment's run and encryption state and all position counters, and sets ready to
     * false. The track box and encryption info are kept.
     */
    public final void reset() {
        TrackFragment trackFragment = this.fragment;
        trackFragment.runCount = 0;
        trackFragment.decodeTime = 0L;
        trackFragment.hasDecodeTime = false;
        trackFragment.definesEncryptionData = false;
        trackFragment.sampleEncryptionPending = false;
        trackFragment.encryptionBox = null;
        this.sampleIndex = 0;
        this.runIndex = 0;
        this.sampleInRun = 0;
        this.chunkIndex = 0;
        this.ready = false;
    }
}
