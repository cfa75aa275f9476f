/*
 * Static lookup from text emoticons to emoji strings, filled once when the class loads.
 */
package app.ads;

import java.util.HashMap;

/**
 * Maps text emoticons to their emoji.
 */
public abstract class EmoticonMap {
    /**
     * Some keys share a value (":)" and ":-)") and some contain others, e.g. ":)" inside "3:)";
     * HashMap order is unspecified, so a scan over the keys cannot count on the longer key coming
     * first.
     */
    public static final HashMap<String, String> EMOTICONS = new HashMap<>();

    static {
        EMOTICONS.put(":P", "\uD83D\uDE1B");
        EMOTICONS.put(":D", "\uD83D\uDE03");
        EMOTICONS.put(":O", "\uD83D\uDE2E");
        EMOTICONS.put(";)", "\uD83D\uDE09");
        EMOTICONS.put("8)", "\uD83D\uDE0E");
        EMOTICONS.put(":'\u2011(", "\uD83D\uDE22");
        EMOTICONS.put(":'(", "\uD83D\uDE22");
        EMOTICONS.put(">:(", "\uD83D\uDE21");
        EMOTICONS.put(":\\", "\uD83E\uDD14");
        EMOTICONS.put(":|", "\uD83D\uDE10");
        EMOTICONS.put("3:)", "\uD83D\uDE08");
        EMOTICONS.put(":-*", "\uD83D\uDE17");
        EMOTICONS.put("^_^", "\uD83D\uDE05");
        EMOTICONS.put("O.o", "\uD83D\uDE32");
        EMOTICONS.put(":)", "\uD83D\uDE42");
        EMOTICONS.put(":-)", "\uD83D\uDE42");
        EMOTICONS.put(":(", "\uD83D\uDE41");
        EMOTICONS.put("<3", "\u2764");
    }

}
