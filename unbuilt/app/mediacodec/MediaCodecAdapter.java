/*
 * Gathers under one type the codec operations a player needs: getting and queuing input buffers,
 * plain or encrypted; getting, rendering and releasing output buffers; reading the output format;
 * changing the surface, scaling and parameters; and flushing and releasing the codec.
 */
package app.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface MediaCodecAdapter {

    void flush();

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs);

    ByteBuffer getInputBuffer(int index);

    MediaFormat getOutputFormat();

    ByteBuffer getOutputBuffer(int index);

    void queueSecureInputBuffer(int index, decoding.SampleCryptoInfo cryptoInfo, long presentationTimeUs);

    void renderOutputBuffer(int index, long renderTimeNs);

    void releaseOutputBuffer(int index, boolean render);

    void setParameters(Bundle bundle);

    void setVideoScalingMode(int scalingMode);

    void setOutputSurface(Surface surface);

    void setOnFrameRenderedListener(videoframes.FrameRenderedHandler listener, Handler handler);

    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    int dequeueInputBufferIndex();

    void release();
}
