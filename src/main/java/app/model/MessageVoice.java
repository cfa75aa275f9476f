/*
 * Immutable like MessageImage: all three values are fixed at construction, so a recording that
 * gets a server id needs a new instance.
 */
package app.model;

/** The voice recording of a chat message: its server id (-1 while unsent), path and length in seconds. */
public final class MessageVoice {
    public final long id;
    public final String path;
    public final int duration;

    public MessageVoice(long id, String path, int duration) {
        this.id = id;
        this.path = path;
        this.duration = duration;
    }
}
