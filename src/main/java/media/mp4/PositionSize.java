/*
 * Pairs a byte position, held as a long, with an int length.
 */
package media.mp4;

public final class PositionSize {
    public final int size;
    public final long position;

    public PositionSize(long position, int size) {
        this.position = position;
        this.size = size;
    }
}
