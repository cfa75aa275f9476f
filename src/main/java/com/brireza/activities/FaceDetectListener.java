/*
 * Receives the result of an ML Kit face detection on one photo and hands the photo on to
 * PhotosEditActivity.confirmAndUpload. On success, each face's bounding box is written as a JSON
 * object of left, right, top and bottom, and these are collected into a JSON array. On failure it
 * still calls confirmAndUpload, with empty face data and the face flag set to true.
 */
package com.brireza.activities;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.mlkit.vision.face.Face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import org.json.JSONObject;

public final class FaceDetectListener implements OnSuccessListener, OnFailureListener
{
   public final PhotosEditActivity activity;
   public final byte[] imageBytes;
   public final Bitmap bitmap;

   public FaceDetectListener(final PhotosEditActivity activity, final byte[] imageBytes, final Bitmap bitmap)
   {
      this.activity = activity;
      this.imageBytes = imageBytes;
      this.bitmap = bitmap;
   }

   @Override
   public void onFailure(Exception e)
   {
      activity.confirmAndUpload(imageBytes, this.bitmap, "", true);
   }

   @Override
   public void onSuccess(Object result)
   {
      List results = (List)result;
      JsonArray faces = new JsonArray();
      for (Face face : (List<Face>)results)
      {
         try
         {
            JSONObject faceJson = new JSONObject();
            Rect bounds = face.getBoundingBox();
            int right = bounds.right;
            int left = bounds.left;
            // Faces smaller than 50 px in width or height are left out
            if (right - left < 50 || bounds.bottom - bounds.top < 50)
               continue;
            faceJson.put("left", left);
            faceJson.put("right", bounds.right);
            faceJson.put("top", bounds.top);
            faceJson.put("bottom", bounds.bottom);
            String faceString = faceJson.toString();
            // Each entry is the face JSON as a string element, so the result is a JSON array of
            // strings rather than an array of objects.
            faces.add(faceString == null ? JsonNull.INSTANCE : new JsonPrimitive(faceString));
         }
         catch (Exception e)
         {
            // A failure on one face is passed on to this call and the loop goes on with the next
            // face.
            com.facebook.appevents.g_2.I0(e);
         }
      }
      String faceData = faces.toString();
      // The flag counts every detected face, including those dropped by the size filter, so a
      // photo whose only face is 40 by 40 still gives true with the array "[]".
      boolean hasFaces = results.size() > 0;
      activity.confirmAndUpload(imageBytes, this.bitmap, faceData, hasFaces);
   }
}
