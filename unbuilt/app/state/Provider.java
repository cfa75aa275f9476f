/*
 * Base type for objects that supply a Content value when asked.
 */
package app.state;

import graphics.Content;

public abstract class Provider {
    public abstract Content provide();
}
