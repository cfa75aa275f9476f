/*
 * An eight-page photo rules dialog. Page 0 has text only and pages 1 to 7 add an image. Page 1
 * shows a yes marker and pages 2 to 6 show a no marker.
 */
package app.navigation;

import app.locale.AppUtils;

public class PhotoRulesDialog extends PagerDialogFragment {

    @Override
    public int getPageCount() {
        return 8;
    }

    // Drawable name of the page's image; the first page has none
    @Override
    public String getRuleName(int position) {
        if (position == 0) return null;
        // The "_f" suffix is added only for pages 1 to 6 when app.ads.AppUtils.isFemale is true.
        // For example, page 3 gives "photo_rule_3_f" or "photo_rule_3", and page 7 always gives
        // "photo_rule_7".
        return "photo_rule_" + position + ((!app.ads.AppUtils.isFemale(getContext()) || position >= 7) ? "" : "_f");
    }

    @Override
    public String getRuleDetails(int position) {
        // The text comes from the string resource named "photo_rule_details_" plus the position,
        // e.g. "photo_rule_details_0".
        return AppUtils.getStringResourceByName(getContext(), "photo_rule_details_" + position);
    }

    @Override
    public boolean hasYesAnswer(int position) {
        return position == 1;
    }

    @Override
    public boolean hasNoAnswer(int position) {
        return position > 1 && position < 7;
    }
}
