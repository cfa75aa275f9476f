/*
 * Runs one deferred action chosen by an integer opcode, casting the untyped object and extra to
 * the types that opcode expects. Opcode 15 is the background half of an image send: it decodes,
 * downscales and rotates picked images, then posts a new instance with opcode 16 to the UI thread,
 * which passes the bitmaps to the activity. Opcode 17 shows a message after a recording failure.
 * Opcodes 18 to 20 focus a view and scroll to it.
 */
package app.dispatch2


import app.support.CompositeCallback

import imaging.BitmapUtils

import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.View
import android.widget.ImageView

import com.brireza.activities.MessageDetailsActivity
import com.brireza.activities.ProfileEditActivity
import com.brireza.activities.ProfileEditStateCompatibleActivity
import com.brireza.activities.RegisterSecondStepActivity

import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Runs one of several deferred actions, selected by [opcode], on [object] and [extra].
 */
class DispatchRunnable(val opcode: Int, val `object`: Any?, val extra: Any?) : Runnable {
    override fun run() {
        // Every branch casts with as, so an opcode paired with the wrong argument types throws
        // ClassCastException when run, and an unlisted opcode does nothing.
        when (this.opcode) {
            13 -> com.facebook.appevents.o_2.W(this.`object` as androidx.fragment.app.FragmentActivity?, "tz", this.extra as String?)
            15 -> {
                val uris = this.extra as ArrayList<*>
                val activity = this.`object` as MessageDetailsActivity
                try {
                    // At most ten URIs are used; with 12 URIs, indices 9 down to 0 are filled and
                    // the last two are ignored.
                    val min = Math.min(uris.size, 10)
                    // An empty list posts nothing, so opcode 16 never receives a zero-length
                    // array.
                    if (min != 0) {
                        val bitmaps = arrayOfNulls<Bitmap>(min)
                        for (index in min - 1 downTo 0) {
                            val uri = uris[index] as Uri
                            bitmaps[index] = app.ads.AppUtils.decodeBitmapFromUri(activity, uri)
                            bitmaps[index] = app.ads.AppUtils.scaleBitmap(bitmaps[index]!!, 960)
                            // A failed orientation lookup only skips the rotation, and the scaled,
                            // unrotated bitmap stays in its slot.
                            try {
                                val orientation = app.ads.AppUtils.getFilePathFromUri(activity, uri)!!.getOrientation()
                                // EXIF orientation to clockwise rotation in degrees
                                bitmaps[index] = BitmapUtils.rotateBitmap(bitmaps[index], if (orientation == 3 || orientation == 4) 180 else if (orientation == 5 || orientation == 6) 90 else if (orientation == 7 || orientation == 8) 270 else 0)
                            } catch (exception: Exception) {
                                com.facebook.appevents.g_2.G0(exception)
                            }
                        }
                        // Reached only if every decode and scale succeeded; an exception there
                        // goes to the outer catch and drops the whole batch.
                        activity.runOnUiThread(DispatchRunnable(16, activity, bitmaps))
                    }
                } catch (exception: Exception) {
                    com.facebook.appevents.g_2.G0(exception)
                }
            }
            16 -> (this.`object` as MessageDetailsActivity).sendImages(this.extra as Array<Bitmap?>)
            17 -> {
                val holder = this.`object` as CompositeCallback
                val str = this.extra as String?
                com.facebook.appevents.g_2.F("logRecordingException", Exception(str))
                val activity = holder.delegate as MessageDetailsActivity
                dialogs.DialogUtils.showMessage(activity, activity.getString(2131952160))
            }
            18 -> {
                val profileEditActivity = this.`object` as ProfileEditActivity
                val view = this.extra as View
                // getTop is measured from the view's parent, so the scroll lands on the view only
                // when that parent is the scroll view's content.
                view.requestFocus()
                profileEditActivity.scrollView.scrollTo(0, view.getTop())
            }
            19 -> {
                val profileEditStateCompatibleActivity = this.`object` as ProfileEditStateCompatibleActivity
                val view = this.extra as View
                view.requestFocus()
                profileEditStateCompatibleActivity.scrollView.scrollTo(0, view.getTop())
            }
            20 -> {
                val registerSecondStepActivity = this.`object` as RegisterSecondStepActivity
                val view = this.extra as View
                view.requestFocus()
                registerSecondStepActivity.scrollView.scrollTo(0, view.getTop())
            }
        }
    }
}
