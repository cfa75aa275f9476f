/*
 * Deletes one snap from PhotosEditBrowserActivity on click. It marks the browser as needing an
 * update on back, records the position to remove, shows progress and sends the delete request.
 */
package com.brireza.activities;

import app.util.AppUtils;

import android.view.View;

public final class PhotoBrowserClickListener implements View.OnClickListener
{
   public final PhotosEditBrowserActivity browser;
   public final String snapId;
   public final int position;

   public PhotoBrowserClickListener(final PhotosEditBrowserActivity browser, final String snapId, final int position)
   {
      this.browser = browser;
      this.snapId = snapId;
      this.position = position;
   }

   @Override
   public final void onClick(View view)
   {
      browser.needsUpdateOnBack = true;
      browser.pendingDeletePos = position;
      browser.showProgressDialog();
      // snapId must be a decimal string; a non-numeric id throws NumberFormatException after
      // progress is already showing.
      AppUtils.deleteSnap(browser, Integer.parseInt(snapId));
   }
}
