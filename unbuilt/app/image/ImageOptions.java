/*
 * Image loading settings with fixed defaults: performance-first decode policy, memory, disk and
 * network caching on, and four threads. The only constructor sets them, so every instance is
 * identical.
 */
package app.image;

import app.loading.DecodePolicy;

public final class ImageOptions {
    public final DecodePolicy policy;
    public final boolean memoryCacheEnabled;
    public final boolean diskCacheEnabled;
    public final boolean networkCacheEnabled;
    public final int threadCount;

    public ImageOptions() {
        this.policy = DecodePolicy.RESPECT_PERFORMANCE;
        this.memoryCacheEnabled = true;
        this.diskCacheEnabled = true;
        this.networkCacheEnabled = true;
        this.threadCount = 4;
    }
}
