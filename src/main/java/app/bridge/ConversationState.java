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
    /** Not stored: chats are one-to-one (no group), and the partner takes part until told otherwise. */
    public boolean isGroup = false;
    public boolean isPartnerActive = true;
}
