/*
 * Opens the camera with the given settings in a launched coroutine, marking the lifecycle STARTED
 * and the camera state opening before calling open on c under holderLock.
 */
package app.camera.lifecycle

import app.camera.CameraSettings
import app.camera.CameraState
import app.jobs.CoroutineLauncher
import kotlin.coroutines.suspendCoroutine

internal class OpenCameraLaunch(
    private val controller: CameraController,
    private val facing: CameraSettings
) {
    fun run() = CoroutineLauncher.launch {
        controller.setLifecycleState(LifecycleState.STARTED)
        controller.settings = facing
        // Resumed later by the controller once the camera has been opened
        suspendCoroutine { c ->
            controller.openContinuation = c
            controller.setCameraState(CameraState.CAMERA_OPENING)
            // Read back from the controller, which holds facing from the assignment above.
            val settings = controller.settings
            synchronized (controller.holderLock) {
                controller.holderLock.c.open(settings)
            }
        }
    }
}
