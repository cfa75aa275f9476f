/*
 * Forwards system memory trims to the owning ImageEngine's memory cache and tracks network state
 * through a source chosen at construction. With tracking asked for, permitted and registrable, a
 * RecordingDao observer with a network callback serves as the source; otherwise a
 * FallbackShutdownable does. The engine is held weakly, and a trim or configuration callback that
 * finds it collected calls release, which unregisters this listener and stops the source exactly
 * once.
 */
package app.image;

import app.bridge.RecordingDao;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cache.MemoryCache;
import app.callbacks.NetworkStateCallback;
import app.common.FallbackShutdownable;
import app.compat.ContextServices;
import app.compat.PermissionCheck;
import app.coroutines.CoroutineResult;
import app.engine.ImageEngine;
import app.network.Shutdownable;

public final class MemoryPressureListener implements ComponentCallbacks2 {
  public final Context context;
  public final Shutdownable shutdownable;
  public final AtomicBoolean shutdown;
  public volatile boolean online;
  /**
   * Weak, so this listener does not keep the engine alive; a cleared reference is the signal to
   * release.
   */
  public final WeakReference<ImageEngine> owner;

  public MemoryPressureListener(ImageEngine imageEngine, Context context, boolean z) {
    Shutdownable shutdownable;
    this.context = context;
    this.owner = new WeakReference<>(imageEngine);
    // z asks for network tracking; without it, without the connectivity service, or when the
    // permission check returns anything but 0, a FallbackShutdownable stands in.
    if (z) {
      // Acts only as a null check: a null engine throws NullPointerException here.
      imageEngine.getClass();
      ConnectivityManager connectivityManager =
          ContextServices.getService(context, ConnectivityManager.class);
      if (connectivityManager != null
          && PermissionCheck.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
        try {
          RecordingDao observer = new RecordingDao();
          shutdownable = observer;
          observer.connectivityManager = connectivityManager;
          // The observer reports back to this listener.
          observer.listener = this;
          NetworkStateCallback callback = new NetworkStateCallback(shutdownable, 1);
          observer.callback = callback;
          // Any exception during registration discards the half-built observer and falls back.
          connectivityManager.registerNetworkCallback(
              new NetworkRequest.Builder().addCapability(12).build(), callback);
        } catch (Exception e) {
          shutdownable = new FallbackShutdownable(17);
        }
      } else {
        shutdownable = new FallbackShutdownable(17);
      }
    } else {
      shutdownable = new FallbackShutdownable(17);
    }
    this.shutdownable = shutdownable;
    // online starts from the chosen source's state at construction.
    this.online = shutdownable.isOnline();
    this.shutdown = new AtomicBoolean(false);
  }

  public final void release() {
    // getAndSet lets only the first caller proceed, even when several callbacks race here.
    if (this.shutdown.getAndSet(true)) {
      return;
    }
    this.context.unregisterComponentCallbacks(this);
    this.shutdownable.shutdown();
  }

  @Override // android.content.ComponentCallbacks
  public final void onConfigurationChanged(Configuration newConfig) {
    // Configuration changes serve only to notice a collected engine.
    if (this.owner.get() == null) {
      release();
    }
  }

  @Override // android.content.ComponentCallbacks
  public final void onLowMemory() {
    // Low memory is handled as trim level 80.
    onTrimMemory(80);
  }

  @Override // android.content.ComponentCallbacks, android.content.ComponentCallbacks2
  public final void onTrimMemory(int level) {
    ImageEngine imageEngine = this.owner.get();
    CoroutineResult ce = null;
    if (imageEngine != null) {
      // Both the strong and weak layers trim at the given level; a null cache skips trimming but
      // still counts as a live engine, so no release follows.
      MemoryCache cache = (MemoryCache) imageEngine.memoryCache.getValue();
      if (cache != null) {
        cache.strongCache.trimMemory(level);
        cache.weakCache.trimMemory(level);
      }
      ce = CoroutineResult.INSTANCE;
    }

    // The owner has been collected, so stop listening.
    if (ce == null) {
      release();
    }
  }
}
