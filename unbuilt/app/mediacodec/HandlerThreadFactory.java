/*
 * Each get call returns a new, unstarted HandlerThread whose name is built from the track id.
 * Kinds 0 and 1 take their label from AsynchronousCodecAdapter; kind 2 and any other value take it
 * from CompatCodecAdapter. Kinds 0 and 2 use the async-adapter prefix, while 1 and all other
 * values use the queueing-thread prefix.
 */
package app.mediacodec;

import android.os.HandlerThread;

public final class HandlerThreadFactory implements supply.ValueSupplier {
    public final int trackId;
    public final int threadKind;


    public HandlerThreadFactory(int trackId, int i) {
        this.threadKind = i;
        this.trackId = trackId;
    }

    @Override
    public final Object get() {
        switch (threadKind) {
            case 0:
                return new HandlerThread(codecadapter.AsynchronousCodecAdapter.createThreadLabel(trackId, "ExoPlayer:MediaCodecAsyncAdapter:"));
            case 1:
                return new HandlerThread(codecadapter.AsynchronousCodecAdapter.createThreadLabel(trackId, "ExoPlayer:MediaCodecQueueingThread:"));
            case 2:
                return new HandlerThread(codecadaptercompat.CompatCodecAdapter.createThreadLabel(trackId, "ExoPlayer:MediaCodecAsyncAdapter:"));
            default:
                return new HandlerThread(codecadaptercompat.CompatCodecAdapter.createThreadLabel(trackId, "ExoPlayer:MediaCodecQueueingThread:"));
        }
    }
}
