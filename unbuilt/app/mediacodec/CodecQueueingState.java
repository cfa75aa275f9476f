/*
 * Tracks one MediaCodec and the HandlerThread that queues its input, along with a pool of
 * QueuedInputMessage objects shared by every instance. waitForQuiescence lets a caller drop all
 * pending handler work and then wait until the handler has dealt with a sentinel message.
 */
package app.mediacodec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import handlers.CodecMessageHandler;
import playerutil.Releasable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecQueueingState {
  /**
   * Static, so all instances draw from one pool; access is guarded by locking the deque itself.
   */
  public static final ArrayDeque messagePool = new ArrayDeque();
  public static final Object poolLock = new Object();
  public final MediaCodec codec;
  public final HandlerThread thread;
  public boolean isStarted;
  public CodecMessageHandler handler;
  public final Releasable conditionVariable;
  public final AtomicReference pendingDispatch;

  public CodecQueueingState(MediaCodec codec, HandlerThread thread) {
    Releasable conditionVariable = new Releasable(0);
    pendingDispatch = new AtomicReference();
    this.codec = codec;
    this.thread = thread;
    this.conditionVariable = conditionVariable;
  }

  /**
   * Reuses the first pooled message, or makes a new one when the pool is empty.
   */
  public static QueuedInputMessage obtainFromPool() {
    synchronized (messagePool) {
      if (messagePool.isEmpty()) {
        return new QueuedInputMessage();
      } else {
        QueuedInputMessage message = (QueuedInputMessage) messagePool.removeFirst();
        return message;
      }
    }
  }

  /**
   * Does nothing until isStarted is set. Pending messages and callbacks are dropped first. The
   * condition is closed before message 2 is posted, so block waits for an open that can only come
   * after the post. An interrupt restores the thread's interrupt flag and becomes an
   * IllegalStateException.
   */
  public final void waitForQuiescence() {
    if (isStarted) {
      try {
        Handler pending = this.handler;
        pending.getClass();
        pending.removeCallbacksAndMessages(null);
        Releasable condition = this.conditionVariable;
        condition.close();
        Handler handler_ = this.handler;
        handler_.getClass();
        handler_.obtainMessage(2).sendToTarget();
        condition.block();
      } catch (InterruptedException interruptedException) {
        Thread.currentThread().interrupt();
        throw new IllegalStateException(interruptedException);
      }
    }
  }
}
