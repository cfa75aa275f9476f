package app.camera.callbacks

import android.hardware.camera2.CameraCaptureSession
import capture.SessionResultCallback

// Passes the configured session to the result callback, or null when configuration fails or the session is closed
class SessionStateCallback(val callback: SessionResultCallback) : CameraCaptureSession.StateCallback() {
    /**
     * Closing also reports null, so holders drop the stale session; to the callback, failure and
     * closure look the same.
     */
    override fun onClosed(session: CameraCaptureSession) { callback(null); super.onClosed(session) }
    override fun onConfigureFailed(captureSession: CameraCaptureSession) { callback(null) }
    override fun onConfigured(captureSession: CameraCaptureSession) { callback(captureSession) }
}
