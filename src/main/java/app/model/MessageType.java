/*
 * Each constant carries an explicit int, so stored rows keep their meaning if the constants are
 * reordered. Changing a value would misread saved messages.
 */
package app.model;

/**
 * Kind of a chat row. The int value is what MessageDetails.messageType (and the DBMessageDetails
 * column of the same name) stores; getType maps it back. The server's "tp" field selects
 * IMAGE/VOICE/VIDEO ("2"/"3"/"4"); everything else is text. TYPING, DATE_ITEM, SHOW_ALL_MSGS and
 * DELETED_MSG are rows the app adds to the list itself.
 */
public enum MessageType {
    TEXT_MSG(0),
    IMAGE_MSG(1),
    VOICE_MSG(2),
    VIDEO_MSG(3),
    TYPING_MSG(4),
    DATE_ITEM(5),
    SHOW_ALL_MSGS(6),
    DELETED_MSG(7);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type stored under this value; an unknown value (such as a missing intent extra's 0 default
     * on an older build) reads as TEXT_MSG.
     */
    public static MessageType getType(int value) {
        // Linear scan over the eight constants: getType(5) gives DATE_ITEM, while getType(9) finds
        // no match and falls through to TEXT_MSG.
        for (MessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TEXT_MSG;
    }
}
