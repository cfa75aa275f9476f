/*
 * Shared Provider whose provide always returns null, giving no content.
 */
package app.state;

import graphics.Content;

public final class EmptyProvider extends Provider {
    public static final EmptyProvider EMPTY = new EmptyProvider();

    @Override
    public final Content provide() {
        return null;
    }
}
