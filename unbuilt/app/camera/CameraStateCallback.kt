/*
 * Connects camera2 device events to the holder in the OpenCameraTask. On open it stores the
 * device, builds CameraProperties from the task's characteristics and settings, marks the
 * controller CAMERA_OPENED and resumes the suspended open. On disconnect or error it closes the
 * device, clears the device and session, and calls onCameraClosed.
 */
package app.camera

import android.hardware.camera2.CameraDevice
import app.camera.lifecycle.CameraState
import properties.CameraProperties
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CameraStateCallback(val openCameraTask: OpenCameraTask) : CameraDevice.StateCallback() {
    override fun onOpened(cameraDevice: CameraDevice) {
        val properties = CameraProperties(openCameraTask.characteristics, openCameraTask.settings)

        openCameraTask.session.apply {
            this.device = cameraDevice
            controller.apply {
                cameraState = CameraState.CAMERA_OPENED

                this.properties = properties

                pendingOpen?.resume(Unit)
                pendingOpen = null
            }
        }
    }

    override fun onDisconnected(cameraDevice: CameraDevice) {
        // Unlike onError, this does not resume a waiting open.
        cameraDevice.close()

        openCameraTask.session.apply {
            this.device = null
            this.session = null

            onCameraClosed()
        }
    }

    /**
     * Like onDisconnected, this calls onCameraClosed; a waiting open is resumed with an exception.
     */
    override fun onError(cameraDevice: CameraDevice, error: Int) {
        cameraDevice.close()

        openCameraTask.session.apply {
            this.device = null
            this.session = null

            controller.apply {
                // Taking and clearing pendingOpen before resuming ensures a waiting open is
                // resumed at most once.
                val pending = pendingOpen
                pendingOpen = null
                pending?.resumeWithException(IllegalStateException("Camera device error: $error"))
            }

            onCameraClosed()
        }
    }
}
