/*
 * Runs one task picked by an integer code; the only handled code, 7, turns camera bytes into a
 * scaled PNG file and returns its name to the calling screen. Any other code does nothing.
 */
package app.image2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.view.SurfaceHolder
import app.ads.AppUtils
import com.brireza.activities.BuzzCameraActivity
import com.camerakit.CameraKitView
import com.facebook.appevents.g_2
import org.json.JSONObject

// Runs one of several small tasks, chosen by taskType, on target and argument.
class TaskRunnable(
    val taskType: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    // Takes argument before target; the flag only tells this overload apart.
    constructor(taskType: Int, argument: Any?, target: Any?, swapped: Boolean) : this(taskType, target, argument)

    override fun run() {
        when (taskType) {

            // Code 7 casts target and argument without checks, so wrong types throw
            // ClassCastException before any work starts.
            7 -> {
                // target is the camera screen that asked for the capture.
                val activity = target as BuzzCameraActivity
                val imageBytes = argument as ByteArray

                val decoded = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                val scaled = AppUtils.scaleBitmap(decoded, 960)
                val fileName = "bitmap.png"
                try {
                    // MODE_PRIVATE replaces any earlier bitmap.png in the app's internal files, so
                    // each capture overwrites the last one.
                    activity.openFileOutput(fileName, Context.MODE_PRIVATE).apply {
                        // PNG is lossless, so the quality value 100 does not change the output.
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, this)
                        close()
                    }
                    scaled.recycle()
                } catch (e: Exception) {
                    g_2.A0("write image file", e)
                }

                // This is reached after a failed write as well, so the result is sent either way.
                val output = Intent()
                if (fileName != null) {
                    output.putExtra("captured_image_name", fileName)
                }
                activity.setResult(Activity.RESULT_OK, output)
                // Finishing hands the RESULT_OK intent back to the screen that started this one
                // for a result.
                activity.finish()
            }

        }
    }
}
