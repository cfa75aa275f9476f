/*
 * Opens the camera with cameraId as a callable task, delivering device events to a
 * CameraStateCallback on the holder's handler; the permission lint is suppressed, so callers must
 * hold camera permission.
 */
package app.camera

import android.annotation.SuppressLint
import android.hardware.camera2.CameraCharacteristics
import settings.CameraSettings

class OpenCameraTask(
    val session: CameraSessionHolder,
    val cameraId: String,
    val characteristics: CameraCharacteristics,
    val settings: CameraSettings
) :
    () -> Unit {
    @SuppressLint("MissingPermission")
    override fun invoke() {
        session.cameraManager.openCamera(cameraId, CameraStateCallback(this), session.handler)
    }
}
