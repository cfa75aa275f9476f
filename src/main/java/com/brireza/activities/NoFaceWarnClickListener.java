/*
 * Holds one photo's bytes, bitmap, face data and request id, so that a click can log
 * "no_face_warn_yes" and resume the upload through recognizeTextThenUpload with those saved
 * values.
 */
package com.brireza.activities;

import app.ads.AppUtils;

import android.graphics.Bitmap;
import android.view.View;

public final class NoFaceWarnClickListener implements View.OnClickListener
{
   public final PhotosEditActivity activity;
   public final byte[] imageBytes;
   public final Bitmap bitmap;
   public final String faceData;
   public final long requestId;

   public NoFaceWarnClickListener(final PhotosEditActivity activity, final byte[] imageBytes, final Bitmap bitmap, final String faceData, final long requestId)
   {
      this.activity = activity;
      this.imageBytes = imageBytes;
      this.bitmap = bitmap;
      this.faceData = faceData;
      this.requestId = requestId;
   }

   @Override
   public final void onClick(View view)
   {
      AppUtils.logAnalyticsEvent(activity, "no_face_warn_yes");
      // The fourth argument is always true on this path, whatever the face data holds.
      activity.recognizeTextThenUpload(this.imageBytes, this.bitmap, this.faceData, true, this.requestId);
   }
}
