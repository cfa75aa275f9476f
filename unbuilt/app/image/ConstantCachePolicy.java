/*
 * Cache policy fixed at construction: both checks return the same flag, whatever the size.
 */
package app.image;

import app.dimension.Size;
import app.policy.CachePolicy;

public final class ConstantCachePolicy extends CachePolicy {
    public final boolean value;

    public ConstantCachePolicy(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean allowsSize(Size size) {
        return this.value;
    }

    @Override
    public final boolean isAvailable() {
        return this.value;
    }
}
