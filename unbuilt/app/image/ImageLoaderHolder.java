/*
 * Process-wide slot for the image loader, null until some code assigns it.
 */
package app.image;

import app.loader.ImageLoader;

public final class ImageLoaderHolder {
  public static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();

  public static ImageLoader imageLoader;
}
