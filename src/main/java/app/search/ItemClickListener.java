/*
 * Handles clicks for three row kinds, chosen by kind. For kinds 0 and 1, from the first
 * constructor, it opens a list bottom sheet with the items in target, shown in the owner
 * fragment's child fragment manager. That sheet gets a LambdaDispatcher carrying this listener and
 * code 16 or 17. For kind 2, from the second constructor, it toggles a photo's checkbox and its
 * place in the adapter's selectedItems, then refreshes the share screen's send button.
 */
package app.search;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapters.ShareAdapter;
import app.ads.ListSheetFragment;
import app.heartbeat.LambdaDispatcher;
import app.model.PhotoItem;

import com.brireza.activities.ShareActivity;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object data;

    /**
     * The caller picks kind: 0 expects a BaseOnlineFragment owner and 1 expects a
     * PhotoGalleryFragment, matching the casts in onClick.
     */
    public ItemClickListener(BaseListingFragment fragment, AppCompatTextView item, ArrayList arrayList, int i) {
        this.kind = i;
        this.owner = fragment;
        this.target = arrayList;
        this.data = item;
    }

    public ItemClickListener(ShareAdapter shareAdapter, CheckBox item, PhotoItem photoItem) {
        this.kind = 2;
        this.owner = shareAdapter;
        this.target = item;
        this.data = photoItem;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                LambdaDispatcher b = new LambdaDispatcher(this, 16);
                ArrayList arrayList = (ArrayList) this.target;
                ListSheetFragment listSheetFragment = new ListSheetFragment();
                listSheetFragment.callback = b;
                listSheetFragment.items = arrayList;
                listSheetFragment.show(((BaseOnlineFragment) this.owner).getChildFragmentManager(), "list_bottom_sheet_dialog");
                return;
            case 1:
                LambdaDispatcher b2 = new LambdaDispatcher(this, 17);
                ArrayList arrayList2 = (ArrayList) this.target;
                ListSheetFragment listSheetFragment2 = new ListSheetFragment();
                listSheetFragment2.callback = b2;
                listSheetFragment2.items = arrayList2;
                listSheetFragment2.show(((PhotoGalleryFragment) this.owner).getChildFragmentManager(), "list_bottom_sheet_dialog");
                return;
            default:
                CheckBox checkBoxImage = (CheckBox) this.target;
                ShareAdapter shareAdapter = (ShareAdapter) this.owner;
                // Unchecking always proceeds. Checking stops at ten selected photos and then
                // leaves the list and the button untouched.
                if (checkBoxImage.isChecked()) {
                    checkBoxImage.setChecked(false);
                } else if (((ArrayList) shareAdapter.selectedItems).size() >= 10) {
                    return;
                } else {
                    checkBoxImage.setChecked(true);
                }

                // Membership is flipped by whether the list already holds the photo. This keeps it
                // in step with the checkbox as long as the two started in step.
                if (((ArrayList) shareAdapter.selectedItems).contains((PhotoItem) data)) {
                    ((ArrayList) shareAdapter.selectedItems).remove((PhotoItem) data);
                } else {
                    ((ArrayList) shareAdapter.selectedItems).add((PhotoItem) data);
                }

                ((ShareActivity) shareAdapter.listener).updateSendButton(((ArrayList) shareAdapter.selectedItems));
                return;
        }
    }
}
