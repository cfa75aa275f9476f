/*
 * The rules string is re-read and re-split on every call of getPageCount or getRuleDetails, so the
 * pages follow the current context's isMale result and locale.
 */
package app.navigation;

/**
 * The messaging rules shown once in a chat (MessageDetailsActivity): one page per rule of the
 * male or female rules text (the same text as MessageRulesActivity), parts split at "• ".
 */
public class RulesDialog extends PagerDialogFragment {

    private String[] rules() {
        int id = app.ads.AppUtils.isMale(getContext()) ? 2131951876 : 2131951877;
        // Splits at a blank line followed by "• ". Text of "• A", a blank line, then "• B" gives
        // "• A" and "B", so only the first page keeps its bullet.
        return app.locale.AppUtils.replaceAppName(getContext(), getContext().getString(id)).split("\\n\\n\u2022 ");
    }

    /**
     * Returns at least 1, because split never returns an empty array for this text.
     */
    @Override
    public int getPageCount() {
        return rules().length;
    }

    // No page has an image
    @Override
    public String getRuleName(int position) {
        return null;
    }

    @Override
    public String getRuleDetails(int position) {
        String[] rules = rules();
        return position < rules.length ? rules[position] : "";
    }
}
