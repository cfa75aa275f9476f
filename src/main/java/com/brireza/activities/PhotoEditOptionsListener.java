/*
 * Routes the switch toggle and button clicks on the photo editing screen. Toggling on sends an
 * authenticated ServiceRequestTask coded "53", and toggling off sends one coded "54". Clicks
 * dispatch on view id to gallery or camera picking, a review notice, a delete confirmation, or a
 * set-default request coded "52". Every request branch shows the progress dialog before starting
 * its task.
 */
package com.brireza.activities;

import com.brireza.R;
import app.brireza.base.BaseActivity;
import app.brireza.dialogs.DialogClickListener;
import api.RequestType;
import app.service.ServiceRequestTask;

import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;

public final class PhotoEditOptionsListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
   public final PhotosEditActivity activity;

   public PhotoEditOptionsListener(final PhotosEditActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
   {
      BaseActivity baseActivity = activity;
      if (isChecked)
      {
         baseActivity.showProgressDialog();
         HashMap params = new HashMap();
         app.util.AppUtils.addAuthParams(baseActivity, params, "53");
         new ServiceRequestTask(baseActivity, params).execute();
      }
      else
      {
         baseActivity.showProgressDialog();
         HashMap params = new HashMap();
         app.util.AppUtils.addAuthParams(baseActivity, params, "54");
         new ServiceRequestTask(baseActivity, params).execute();
      }
   }

   @Override
   public final void onClick(View view)
   {
      int clickedId = view.getId();
      final PhotosEditActivity photosActivity = activity;
      int isEmpty = R.id.buttonPhotosAddGallery;
      if (clickedId == isEmpty)
      {
         // Both launch branches pass whether the snap list is currently empty, read at click time.
         boolean isEmptyList = photosActivity.isListEmpty();
         photosActivity.launchWithRules(PhotosEditActivity.PhotoSource.GALLERY.value, isEmptyList);
      }
      else if (view.getId() != R.id.ph_instagram)
      {
         if (view.getId() == R.id.buttonPhotosAddCamera)
         {
            String[] cameraPerms = {"android.permission.CAMERA"};
            // When o0 returns false for the camera array, a permission dialog with code 3 appears
            // instead of the camera launch.
            if (com.facebook.appevents.g_2.o0(photosActivity, cameraPerms))
            {
               boolean isEmptyList = photosActivity.isListEmpty();
               photosActivity.launchWithRules(PhotosEditActivity.PhotoSource.CAMERA.value, isEmptyList);
            }
            else
               app.ads.AppUtils.showPermissionDialog(photosActivity, 3, cameraPerms, photosActivity.getString(R.string.p_camera));
         }
         else if (view.getId() == 2131362699)
         {
            // The review notice shows only while reviewMsg is set; otherwise the click does
            // nothing.
            if (photosActivity.reviewMsg)
            {
               // The four review strings are joined with a blank line after the first and single
               // line breaks after that.
               dialogs.DialogUtils.showSimpleDialog(photosActivity, photosActivity.getString(R.string.review_still1) + "\n\n" + photosActivity.getString(R.string.review_still2) + "\n" + photosActivity.getString(R.string.review_still3) + "\n" + photosActivity.getString(R.string.review_still4));
            }
         }
         else
         {
            // Every remaining view must carry the snap id as a String tag; a missing or
            // non-numeric tag throws here, before either branch runs.
            int snapId = Integer.parseInt((String)view.getTag());
            if (view.getId() == 2131362087)
            {
               SnapItem matchingItem = null;
               int i;
               // Linear search by parsed id; if no item matches, no dialog is shown.
               for (i = 0; i < photosActivity.snapList.size(); i++)
               {
                  if (Integer.parseInt((String)((SnapItem)photosActivity.snapList.get(i)).id) == snapId)
                  {
                     matchingItem = (SnapItem)photosActivity.snapList.get(i);
                     break;
                  }
               }
               if (matchingItem != null)
               {
                  // A selected item gets deleteActiveWarning, any other item gets deleteWarning.
                  String warningMessage = matchingItem.selected ? photosActivity.deleteActiveWarning : photosActivity.deleteWarning;
                  // The confirmed deletion goes through a DialogClickListener built with the snap
                  // id, code 5 and this listener.
                  dialogs.DialogUtils.showConfirmDialog(photosActivity, warningMessage, photosActivity.getString(R.string.delete_photo), new DialogClickListener(snapId, 5, this));
               }
            }
            else if (view.getId() == 2131362409)
            {
               int defaultSnapId = snapId;
               photosActivity.showProgressDialog();
               HashMap params = new HashMap();
               params.put("id", String.valueOf(defaultSnapId));
               app.util.AppUtils.addAuthParams(photosActivity, params, "52");
               // Unlike the toggle requests, this one carries the snap id parameter and the
               // SET_DEFAULT_SNAP request type.
               new ServiceRequestTask(params, photosActivity, RequestType.SET_DEFAULT_SNAP).execute();
            }
         }
      }
   }
}
