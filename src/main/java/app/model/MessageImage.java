/*
 * Immutable: id and path are fixed at construction, so a sent image needs a new instance.
 */
package app.model;

/** An image (or a video, by its path) attached to a chat message: its server id (-1 while unsent) and path. */
public final class MessageImage {
    public final long id;
    public final String path;

    public MessageImage(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
