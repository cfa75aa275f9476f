/*
 * Bottom sheet that lets the user pick a photo source and reports the choice through pickAction.
 * onCreate reads showSocialIcons from the fragment arguments, and onViewCreated then uses it to
 * reveal the Facebook and Instagram rows. Each of the four rows gets a PickerOptionClickListener
 * with an index from 0 to 3, which that listener maps to a PhotoSource.
 */
package com.brireza.activities

import com.brireza.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MediaPickerDialog: BottomSheetDialogFragment() {

    var showSocialIcons: Boolean = false
    /**
     * This must be assigned before any row is tapped, because an unassigned lateinit property
     * throws UninitializedPropertyAccessException when it is read.
     */
    lateinit var pickAction: (PhotoSource) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the flag stays false.
        showSocialIcons = arguments?.getBoolean("showSocialIcons", false) ?: false
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_media_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the true case changes visibility; otherwise the social rows keep the visibility set
        // in the layout.
        if (showSocialIcons) {
            requireView().findViewById<LinearLayout>(R.id.media_picker_facebook_holder).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.media_picker_instagram_holder).visibility = View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.media_picker_gallery_holder).setOnClickListener(PickerOptionClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.media_picker_camera_holder).setOnClickListener(PickerOptionClickListener(this, 1))
        // The social rows get listeners even when they were not made visible above.
        requireView().findViewById<LinearLayout>(R.id.media_picker_facebook_holder).setOnClickListener(PickerOptionClickListener(this, 2))
        requireView().findViewById<LinearLayout>(R.id.media_picker_instagram_holder).setOnClickListener(PickerOptionClickListener(this, 3))

    }
}
