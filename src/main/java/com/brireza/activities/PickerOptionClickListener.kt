/*
 * Turns the option index given by MediaPickerDialog into a PhotoSource, passes it to the dialog's
 * pickAction callback and then dismisses the dialog.
 */
package com.brireza.activities

import android.view.View

class PickerOptionClickListener(val dialog: MediaPickerDialog, val option: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(option) {
            0 -> {
                dialog.pickAction.invoke(PhotoSource.GALLERY)
                dialog.dismiss()
            }
            1 -> {
                dialog.pickAction.invoke(PhotoSource.CAMERA)
                dialog.dismiss()
            }
            2 -> {
                dialog.pickAction.invoke(PhotoSource.FACEBOOK)
                dialog.dismiss()
            }
            else -> {
                // Any option other than 0, 1 or 2 ends up here, so both 3 and out-of-range values
                // pick INSTAGRAM.
                dialog.pickAction.invoke(PhotoSource.INSTAGRAM)
                dialog.dismiss()
            }
        }
    }

}
