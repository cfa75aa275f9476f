/*
 * Shows the user's photos page by page through the inherited UserPhotosActivity viewer, and adds
 * deleting the current photo. The photo JSON list and both delete warnings arrive as intent
 * extras, and the delete menu item is visible only while a photo page is shown. Choosing it opens
 * a confirmation dialog whose PhotoBrowserClickListener gets the photo id and index. A successful
 * DELETE_SNAP reply removes the entry at pendingDeletePos from both the JSON list and the pages.
 * finish always returns RESULT_OK carrying needsUpdateOnBack.
 */
package com.brireza.activities;

import com.brireza.R;
import dialogs.DialogUtils;

import net.ApiResponse;
import api.RequestType;
import api.ResultCode;

import app.navigation.PhotosContainerFragment;
import app.navigation.VideoFragment;
import app.base.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotosEditBrowserActivity extends UserPhotosActivity {

    public JSONArray photosList;
    /**
     * Index of the photo awaiting a delete reply; -1 means none.
     */
    public int pendingDeletePos;
    public boolean needsUpdateOnBack;
    public MenuItem deleteMenuItem;
    public String deleteWarningMsg, deleteActiveWarningMsg;

    public PhotosEditBrowserActivity() {
        pendingDeletePos = -1;
        photosList = new JSONArray();
    }
    @Override
    public final boolean isPhotoMessage() {
        return true;
    }

    @Override
    public final void onPhotoPageShown() {
        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(true);
        }
    }

    @Override
    public final void onPhotoPageHidden() {
        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(false);
        }
    }

    @Override
    public final void finish() {

        Intent intent = new Intent();
        intent.putExtra("needsUpdateOnBack", needsUpdateOnBack);

        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject json) {
        try {
            // The index is read and reset before the result check. A failed or unrelated reply
            // therefore also clears it, so a later reply cannot act on it.
            int i = this.pendingDeletePos;
            this.pendingDeletePos = -1;
            hideProgressDialog();
            if ((ResultCode) response.resultCode != ResultCode.SUCCESS) {
                return;
            }
            // The same index is removed from photosList and from the pages, keeping the two
            // aligned.
            if ((RequestType) response.requestType == RequestType.DELETE_SNAP && i != -1) {
                photosList.remove(i);
                removePhoto(i);
            }

        } catch (Exception e) {
            com.facebook.appevents.g_2.I0(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the values are set when the inherited setup runs. The
        // launching intent must carry extras.
        deleteWarningMsg = getIntent().getExtras().getString("deleteWarningMsg");
        deleteActiveWarningMsg = getIntent().getExtras().getString("deleteActiveWarningMsg");

        try {
            // A missing "photos_list" falls back to an empty string, which does not parse. As with
            // any malformed value, the browser then starts with an empty list.
            this.photosList = new JSONArray(getIntent().getExtras().getString("photos_list", ""));
        } catch (Exception e) {
            this.photosList = new JSONArray();
            com.facebook.appevents.g_2.I0(e);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689487, menu);
        this.deleteMenuItem = menu.findItem(2131361869);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2131361869) {

            // Only a real photo page can be deleted. Container and video pages are skipped, and a
            // missing or empty page array deletes nothing.
            boolean canDeletePrev = (this.pageItems != null) && (this.pageItems.length != 0);
            BaseFragment prevPage = null;

            if (canDeletePrev) {
                prevPage = this.pageItems[this.currentIndex];
            }

            if ((prevPage != null) && !(prevPage instanceof PhotosContainerFragment) && !(prevPage instanceof VideoFragment)) {
                try {
                    int j = 0;
                    for (int i = 0;; i ++) {
                        if (i >= photosList.length()) {
                            break;
                        }
                        j = i;

                        JSONObject photoJSON = photosList.getJSONObject(i);
                        String pageUrl = slotUrls[currentIndex];
                        String photoThumbUrl = photoJSON.getString("picture");
                        boolean isActive = photoJSON.getString("active").equalsIgnoreCase("Y");
                        String id = photoJSON.getString("id");
                        String deleteMsg;

                        if (isActive) deleteMsg = deleteActiveWarningMsg;
                        else deleteMsg = deleteWarningMsg;

                        // The photo is matched by comparing the current page URL with each entry's
                        // "picture". Its active flag chooses which warning text the dialog shows.
                        if (pageUrl.equals(photoThumbUrl)) {
                            String title = getString(R.string.delete_question);
                            DialogUtils.showConfirmDialog(this, deleteMsg, title, new PhotoBrowserClickListener(this, id, j));
                        }
                    }

                } catch (JSONException e) {
                    com.facebook.appevents.g_2.F("logDeleteSnapExceptionFromBrowser", e);
                }
            }
            // The delete item is consumed even when nothing matched.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
