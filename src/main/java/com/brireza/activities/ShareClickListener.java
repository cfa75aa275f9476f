/*
 * Handles the share screen's buttons: action 0 closes the screen, and any other action sends the
 * collected bitmaps as one image message to the selected recipients. Each image gets a path made
 * of the user id and a millisecond timestamp name. The message is queued as not yet sent before
 * its images start uploading.
 */
package com.brireza.activities;

import android.graphics.Bitmap;
import android.view.View;


import app.model.MessageType;

public final class ShareClickListener implements View.OnClickListener {

    public final int action;
    public final ShareActivity activity;

    public ShareClickListener(ShareActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {

                activity.finish();
                break;
            }
            default: {

                // With no recipients the click does nothing and no progress dialog appears.
                if (activity.selectedRecipients == null || activity.selectedRecipients.size() == 0)
                    break;

                activity.showProgressDialog();
                int imageCount = activity.bitmaps.size();
                Bitmap[] bitmaps = new Bitmap[imageCount];
                activity.bitmaps.toArray(bitmaps);
                String username = com.facebook.appevents.j.H0(activity, "userid", "session_Prefs");
                String[] imagePaths = new String[imageCount];
                int imageIndex = 0;
                byte imagesSent = 0;

                // at most 10 images, each one with its own timestamp
                while (imageIndex < imageCount && imagesSent < 10) {
                    // Adding 20 ms per index keeps names distinct within one click, e.g. images 0
                    // and 1 at time t become t.jpg and (t+20).jpg.
                    long dateTaken = System.currentTimeMillis()
                            + imageIndex * 20;
                    imagePaths[imageIndex] = username + "/" + dateTaken + ".jpg";

                    imagesSent++;
                    imageIndex++;
                }

                activity.attachmentSet.addNonSentMessage(activity, "",
                        MessageType.IMAGE_MSG, imagePaths, 0, false)
                        .uploadImages(activity, activity, bitmaps);
                break;
            }
        }
    }
}
