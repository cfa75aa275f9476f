/*
 * Click listener shared by three filter controls of PhotoGalleryFragment, with mode choosing which
 * one. Each click builds an ItemClickListener for the matching view and option list and runs it at
 * once with the same view.
 */
package app.search;

import android.view.View;

import java.util.ArrayList;

import app.ads.AppUtils;

public final class FilterClickListener implements View.OnClickListener {
   public final int mode;
   public final PhotoGalleryFragment owner;
   public final ArrayList options;

   public FilterClickListener(PhotoGalleryFragment owner, ArrayList options, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.options = options;
   }

   @Override
   public final void onClick(View view) {
      PhotoGalleryFragment fragment;
      // Mode 0 maps the options through the fragment's country values, and mode 1 passes the age
      // options unchanged. Any other mode maps them through the sort values.
      switch (this.mode) {
         case 0:
            fragment = this.owner;
            (new ItemClickListener(fragment, fragment.countryView, AppUtils.mapCountryCodes(fragment.countryValues, this.options), 1)).onClick(view);
            break;
         case 1:
            fragment = this.owner;
            (new ItemClickListener(fragment, fragment.ageView, this.options, 1)).onClick(view);
            break;
         default:
            fragment = this.owner;
            (new ItemClickListener(fragment, fragment.sortView, AppUtils.mapIconCodes(fragment.sortValues, this.options), 1)).onClick(view);
      }

   }
}
