/*
 * Holds the shared request defaults and maps a request's precision to whether it may be served at
 * a size other than the one asked for.
 */
package app.image;

import app.dimension.Precision;
import app.dimension.ScreenSizeProvider;
import app.request.ImageRequest;
import app.request.RequestDefaults;

import kotlin.NoWhenBranchMatchedException;

abstract public class CachePolicies {

    public static final RequestDefaults DEFAULTS = new RequestDefaults();

    // Whether the request may be served at a size other than the exact requested one.
    public static final boolean isPrecisionMet(ImageRequest imageRequest) {
        Precision precision = imageRequest.precision;
        switch (precision) {
            case EXACT:
                return false;
            case INEXACT:
                return true;
            case AUTOMATIC:
                // AUTOMATIC allows it only when no size provider was set explicitly and the
                // resolved one is a ScreenSizeProvider; any explicit provider makes it exact.
                return imageRequest.explicitOptions.sizeProvider == null
                        && imageRequest.sizeProvider instanceof ScreenSizeProvider;
            default:
                // Reached only for an enum value with no case here.
                throw new NoWhenBranchMatchedException();
        }
    }
}
