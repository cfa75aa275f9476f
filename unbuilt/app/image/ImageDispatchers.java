/*
 * Exposes the shared Dispatcher.instance as the default, read once at class load.
 */
package app.image;

abstract public class ImageDispatchers {
  public static final Dispatcher DEFAULT = Dispatcher.instance;
}
