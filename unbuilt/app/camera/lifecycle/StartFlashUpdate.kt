/*
 * Copies the controller's flash value onto c, then registers an image callback built from request
 * whose lambda sets an image's controller to this controller.
 */
package app.camera.lifecycle

import app.camera.ImageCallback
import app.jobs.CoroutineLauncher
import app.support.CameraCallback

internal class StartFlashUpdate(
    private val controller: CameraController,
    private val request: CameraCallback?
) {
    fun run() = CoroutineLauncher.launch {
        val flash = controller.flash
        synchronized(controller.holderLock) {
            val c = controller.holderLock.c
            // The write is guarded by c's own monitor as well as by holderLock.
            synchronized(c) { c.flash = flash }
        }
        synchronized(controller.holderLock) {
            controller.holderLock.c.addImageCallback(
                ImageCallback(request) { image -> image.controller = controller })
        }
    }
}
