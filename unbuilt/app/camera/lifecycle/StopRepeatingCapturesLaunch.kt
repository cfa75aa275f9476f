/*
 * Pauses the preview by marking the lifecycle PAUSED and the camera state stopping, then, holding
 * holderLock and c's lock, detaches c's session, shuts it down and clears repeating.
 */
package app.camera.lifecycle

import app.camera.CameraState
import app.jobs.CoroutineLauncher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class StopRepeatingCapturesLaunch(
    private val controller: CameraController
) {
    fun run() = CoroutineLauncher.launch {
        controller.setLifecycleState(LifecycleState.PAUSED)
        suspendCoroutine<Unit> { cont ->
            controller.setCameraState(CameraState.PREVIEW_STOPPING)
            synchronized(controller.holderLock) {
                val c = controller.holderLock.c
                synchronized(c) {
                    val session = c.session
                    // The field is cleared before shutdown, so c no longer holds the session even
                    // if a call below throws.
                    c.session = null
                    if (session != null) {
                        try {
                            with(session) {
                                stopRepeating()
                                abortCaptures()
                                close()
                            }
                        } catch (_: Exception) {} finally {
                            // Runs only when a session existed, even if stopRepeating,
                            // abortCaptures or close threw.
                            c.release()
                        }
                    }
                    c.repeating = false
                }
            }
            cont.resume(Unit)
        }
    }
}
