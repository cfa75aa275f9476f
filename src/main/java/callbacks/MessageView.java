package callbacks;

/** The chat screen as the view a message belongs to (MessageDetails.resendVoice casts it). */
public interface MessageView {
}
