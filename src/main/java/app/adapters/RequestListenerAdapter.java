/*
 * A Glide listener that turns load failure and success into onImageFailed and onImageLoaded calls
 * on the callback; kind is stored but not read here.
 */
package app.adapters;

import android.graphics.drawable.Drawable;

import app.images.ImageCallback;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Forwards a Glide load result to an ImageCallback (kind 22: AppUtils.loadImageInto). */
public final class RequestListenerAdapter implements RequestListener<Drawable> {
    public final ImageCallback callback;
    public final int kind;

    public RequestListenerAdapter(ImageCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.callback.onImageFailed();
        // Returning false lets Glide carry on with its usual failure handling, such as showing any
        // error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        this.callback.onImageLoaded(resource);
        // Returning false lets Glide still put the drawable into the target itself.
        return false;
    }
}
