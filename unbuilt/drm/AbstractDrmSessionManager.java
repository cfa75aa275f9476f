/*
 * An empty abstract base for DrmSessionManager implementations; subclasses must supply every
 * abstract method.
 */
package drm;

public abstract class AbstractDrmSessionManager implements DrmSessionManager {
}
