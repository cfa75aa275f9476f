package app.bridge;

/**
 * The row saved in DBConversation. bind for kind 0 writes the fields in this order.
 */
public final class ConversationState {
    public long conversationId;
    public boolean hasFatalMsg;
    public String fatalMessage;
    public boolean isAllMessagesShown = false;
    public long otherUserId;
    public boolean hasReceivedMessage = false;
}
