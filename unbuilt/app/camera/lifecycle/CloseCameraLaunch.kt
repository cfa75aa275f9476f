/*
 * Marks the lifecycle STOPPED, then, in a launched coroutine, sets the camera state to closing and
 * closes c while holding holderLock.
 */
package app.camera.lifecycle

import app.camera.CameraState
import app.jobs.CoroutineLauncher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class CloseCameraLaunch(
    private val controller: CameraController
) {
    fun run() = CoroutineLauncher.launch {
        controller.setLifecycleState(LifecycleState.STOPPED)
        // The continuation is resumed as soon as close returns, so this suspension ends at once.
        suspendCoroutine<Unit> { cont ->
            controller.setCameraState(CameraState.CAMERA_CLOSING)
            synchronized(controller.holderLock) { controller.holderLock.c.close() }
            cont.resume(Unit)
        }
    }
}
