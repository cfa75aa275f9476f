/*
 * Handles two kinds of results for PhotosEditActivity. When a launched activity returns OK with
 * needsUpdateOnBack set, it refreshes the snap list with a GET_MY_SNAPS request coded "50". When a
 * list of photo URIs is picked, each one is processed by its own MediaBackgroundTask, with
 * progress shown before each start.
 */
package com.brireza.activities;

import app.ads.ListResultCallback;
import app.brireza.base.BaseActivity;
import app.media.MediaBackgroundTask;
import api.RequestType;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.service.ServiceRequestTask;
import app.util.AppUtils;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PhotoPickResultListener implements ListResultCallback, ActivityResultCallback<ActivityResult>
{
   public final PhotosEditActivity activity;

   public PhotoPickResultListener(final PhotosEditActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onActivityResult(ActivityResult result)
   {
      final ActivityResult resultData = result;
      BaseActivity baseActivity = activity;
      // A cancelled result, missing data or a false flag leaves the list as it is and sends no
      // request.
      if (resultData.getResultCode() == Activity.RESULT_OK && resultData.getData() != null && resultData.getData().getBooleanExtra("needsUpdateOnBack", false))
      {
         baseActivity.showProgressDialog();
         HashMap params = new HashMap();
         AppUtils.addAuthParams(baseActivity, params, "50");
         new ServiceRequestTask(params, baseActivity, RequestType.GET_MY_SNAPS).execute();
      }
   }

   @Override
   public void onItemsLoaded(List<?> photos)
   {
      // The picked list is copied before use, so later changes to the caller's list do not affect
      // the loop.
      final List photoList = new ArrayList((List)photos);
      // At most the first eleven picked photos are handled, last one first
      int photoLimit = Math.min(photoList.size() - 1, 10);
      // A pick of several photos sets pendingFaceCheck, and a single photo clears it.
      activity.pendingFaceCheck = photoList.size() > 1;
      for (int j = photoLimit; j >= 0; j--)
      {
         Uri photoUri = (Uri)photoList.get(j);
         activity.showProgressDialog();
         new MediaBackgroundTask(activity, activity, photoUri).execute(new Void[0]);
      }
   }
}
