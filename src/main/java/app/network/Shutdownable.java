/*
 * A contract for something that can report whether it is still active and can be shut down.
 */
package app.network;

public interface Shutdownable {
    boolean isActive();

    void shutdown();
}
