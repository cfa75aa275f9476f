/*
 * Forwards MediaCodec frame-rendered callbacks to a FrameRenderedHandler, with kind selecting
 * which owner type the listener belongs to. All four branches do the same work. Below API 30 the
 * presentation time is posted as message 0 at the front of the handler's queue; from API 30 on,
 * the handler's onFrameRendered is called directly inside the codec's callback. nanoTime is not
 * passed on. Branches 0 and 1 read the API level from Util.SDK_INT, while 2 and the rest read
 * Build.VERSION.SDK_INT.
 */
package app.mediacodec;

import playerutil.Util;

import videoframes.FrameRenderedHandler;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

public final class MediaCodecFrameListener implements MediaCodec.OnFrameRenderedListener {
    /**
     * Its type must match kind: an AsynchronousCodecAdapter for 0, a RecordingDao for 1, a
     * CompatCodecAdapter for 2 and a MediaCacheService otherwise, or the cast throws
     * ClassCastException.
     */
    public final Object owner;
    /**
     * Declared as Handler.Callback but cast to FrameRenderedHandler in every branch, so any other
     * callback type fails at the first rendered frame.
     */
    public final Handler.Callback frameSink;
    public final int kind;


    public MediaCodecFrameListener(Object owner, Handler.Callback frameSink, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.frameSink = frameSink;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        switch (kind) {
            case 0:
                codecadapter.AsynchronousCodecAdapter asyncAdapter = (codecadapter.AsynchronousCodecAdapter) this.owner;
                // These getClass calls make a null owner or sink fail with a NullPointerException
                // before anything is sent.
                asyncAdapter.getClass();
                FrameRenderedHandler sink = (FrameRenderedHandler) this.frameSink;
                sink.getClass();
                if (Util.SDK_INT < 30) {
                    Handler handler = sink.handler;
                    // A long does not fit in one message argument, so the high 32 bits go in arg1
                    // and the low 32 bits in arg2; for 4,294,967,301 (2^32 + 5) that gives arg1 1
                    // and arg2 5. Posting at the front lets the message overtake those already
                    // queued.
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    return;
                }
                sink.onFrameRendered(presentationTimeUs);
                return;
            case 1:
                app.bridge.RecordingDao recordingDao = (app.bridge.RecordingDao) this.owner;
                recordingDao.getClass();
                FrameRenderedHandler sink2 = (FrameRenderedHandler) this.frameSink;
                sink2.getClass();
                if (Util.SDK_INT < 30) {
                    Handler handler = sink2.handler;
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    return;
                }
                sink2.onFrameRendered(presentationTimeUs);
                return;
            case 2:
                codecadaptercompat.CompatCodecAdapter compatAdapter = (codecadaptercompat.CompatCodecAdapter) this.owner;
                compatAdapter.getClass();
                int sdkInt = Build.VERSION.SDK_INT;
                FrameRenderedHandler sink3 = (FrameRenderedHandler) this.frameSink;
                if (sdkInt < 30) {
                    Handler handler = sink3.handler;
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    return;
                }
                sink3.onFrameRendered(presentationTimeUs);
                return;
            default:
                app.bridge.MediaCacheService mediaCache = (app.bridge.MediaCacheService) this.owner;
                mediaCache.getClass();
                int sdkVersion = Build.VERSION.SDK_INT;
                FrameRenderedHandler sink4 = (FrameRenderedHandler) this.frameSink;
                if (sdkVersion < 30) {
                    Handler handler = sink4.handler;
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    return;
                }
                sink4.onFrameRendered(presentationTimeUs);
                return;
        }
    }
}
