/*
 * Reads sample sizes in order, and also reports the sample count and a fixed size.
 */
package media.mp4;

public interface SampleSizeTable {
    int getFixedSampleSize();

    int getSampleCount();

    /**
     * Each call returns the size of the next sample, so the calls depend on their order.
     */
    int readNextSampleSize();
}
