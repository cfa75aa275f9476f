/*
 * Holds one composition key whose default value comes from DefaultValueFactory.
 */
package app.state;

import composition.CompositionKey;

public abstract class DefaultState {
    public static final CompositionKey defaultState = new CompositionKey(DefaultValueFactory.INSTANCE);
}
