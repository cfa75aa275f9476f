package app.camera.callbacks

import android.hardware.camera2.CameraManager
import app.camera.OpenCameraTask

// Defines a custom camera availability callback to handle when a camera becomes available for use
class CameraAvailabilityCallback(
    val manager: CameraManager, // The camera manager
    val targetId: String,       // The target camera ID
    val onAvailable: OpenCameraTask // The task to perform when the camera becomes available
) : CameraManager.AvailabilityCallback() {

    // Triggered when a camera becomes available
    override fun onCameraAvailable(cameraId: String) {
        // Reports for any other camera ID are ignored, and the callback stays registered until the
        // target appears.
        if (cameraId.equals(targetId)) {
            // Unregistering before running the task keeps a repeated availability report from
            // starting it twice.
            manager.unregisterAvailabilityCallback(this) // Unregister this callback
            onAvailable()                                // Execute the task
        }
    }

    // Triggered when a camera becomes unavailable; the comparison result is not used
    override fun onCameraUnavailable(cameraId: String) {
        cameraId.equals(targetId)
    }
}
