package app.bridge;

/**
 * Plain holder for a mailbox conversation and its mailbox user (one row of the mailbox query),
 * with no behaviour.
 */
public final class ConversationBundle {

    public MailboxConversation conversation;

    public MailboxUser item;
}
