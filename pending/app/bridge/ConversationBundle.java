package app.bridge;

/**
 * Plain holder for a conversation and a CameraState, with no behaviour.
 */
public final class ConversationBundle {

    public Conversation conversation;

    public CameraState item;
}
