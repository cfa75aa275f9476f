/*
 * Marks the lifecycle RESUMED, then resumes the preview in a launched coroutine, discarding any
 * exception that resumePreview throws.
 */
package app.camera.lifecycle

import app.jobs.CoroutineLauncher

internal class ResumePreviewLaunch(
    private val controller: CameraController
) {
    fun run() = CoroutineLauncher.launch {
        controller.setLifecycleState(LifecycleState.RESUMED)
        try {
            controller.resumePreview()
        } catch (_: Exception) {}
    }
}
