/*
 * Drives a still-capture sequence from camera2 capture results. In mode 0, partial and completed
 * results feed processResult, which moves the holder's integer state from waiting for focus lock,
 * through AE precapture, to picture taken. On the way it issues one-shot trigger captures and
 * restores the repeating request, and the first completed result also marks the preview started.
 * In other modes, a completed capture sends one AF-cancel request, then restarts the holder's
 * repeating preview with flash off. The holder's builder is shared and mutated: a trigger is set,
 * a one-shot capture is built, then the trigger is cleared before the repeating request is
 * rebuilt.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import app.camera.lifecycle.CameraState
import capture.CaptureHost
import settings.Flash
import kotlin.coroutines.resume

/**
 * Capture callback for two flows selected by [mode]: mode 0 drives the state machine of the
 * [CameraSessionHolder] in [obj]; any other mode cancels the autofocus trigger of the session held by the
 * [CaptureHost] in [obj].
 */
class CameraCaptureCallback(val obj: Any, val mode: Int) : CameraCaptureSession.CaptureCallback() {
    /**
     * In mode 0, partial results also advance the state machine, so a transition can happen before
     * the full result for that frame arrives.
     */
    override fun onCaptureProgressed(
        session: CameraCaptureSession,
        request: CaptureRequest,
        partialResult: CaptureResult
    ) {
        when (mode) {
            0 -> processResult(partialResult)
            else -> super.onCaptureProgressed(session, request, partialResult)
        }
    }

    override fun onCaptureCompleted(
        session: CameraCaptureSession,
        request: CaptureRequest,
        result: TotalCaptureResult
    ) {
        when (mode) {
            0 -> {
                // Mode 0 requires obj to be a CameraSessionHolder, or the cast throws
                // ClassCastException.
                val sessionHolder = obj as CameraSessionHolder

                // First frame/screen updated
                if (!sessionHolder.previewStarted) {
                    // The suspended preview waiter is resumed at most once: the previewStarted
                    // flag and the cleared continuation keep later frames from resuming it again.
                    sessionHolder.controller.let {
                        it.cameraState = CameraState.PREVIEW_STARTED
                        it.pendingPreview?.resume(Unit)
                        it.pendingPreview = null
                    }

                    sessionHolder.previewStarted = true
                }

                // One frame can pass through processResult twice, once as a partial and once here,
                // and in the waiting-lock branch each pass counts toward focusCount.
                processResult(result)
            }

            else -> {
                val captureHost = obj as CaptureHost
                // Here obj must be a CaptureHost whose target is the CameraSessionHolder.
                val sessionHolder = captureHost.target as CameraSessionHolder

                val builder = sessionHolder.builder
                val session = sessionHolder.session

                // Without a builder or an open session there is nothing to cancel, so the call
                // does nothing.
                if (builder == null || session == null)
                    return

                builder[CaptureRequest.CONTROL_AF_TRIGGER] =
                    CameraMetadata.CONTROL_AF_TRIGGER_CANCEL

                // The cancel is built and sent before the trigger is cleared; clearing it first
                // would send no cancel.
                session.capture(
                    builder.build(),
                    sessionHolder.captureCallback, sessionHolder.handler
                )

                // After this, the camera will go back to the normal state of preview.
                sessionHolder.state = STATE_PREVIEW
                // Clearing the trigger stops the repeating request from cancelling focus on every
                // frame; flash is forced off whatever sessionHolder.flash holds.
                builder[CaptureRequest.CONTROL_AF_TRIGGER] = null
                builder[CaptureRequest.FLASH_MODE] = CameraMetadata.FLASH_MODE_OFF

                session.setRepeatingRequest(
                    builder.build(),
                    sessionHolder.captureCallback, sessionHolder.handler
                )
            }
        }
    }

    /**
     * Only the three waiting states change sessionHolder.state here; STATE_PICTURE_TAKEN and
     * unknown values do nothing.
     */
    fun processResult(partialResult: CaptureResult) {
        val sessionHolder = obj as CameraSessionHolder

        when (sessionHolder.state) {
            STATE_PREVIEW -> {
                // Hand the latest frame's bytes to the pending picture callback, once
                val image = sessionHolder.imageReader?.acquireLatestImage()
                if (image != null) {
                    // Only plane 0 is copied, and onPictureTaken is cleared after one call; later
                    // frames are still acquired and closed.
                    val buffer = image.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)
                    sessionHolder.onPictureTaken?.invoke(bytes)
                    sessionHolder.onPictureTaken = null
                    image.close()
                }
            }

            STATE_WAITING_LOCK -> {
                val afState = partialResult[CaptureResult.CONTROL_AF_STATE]
                when {
                    // Either locked state means focusing has finished, whether or not it
                    // succeeded, so exposure precapture starts next.
                    CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState -> {
                        val builder = sessionHolder.builder
                        val session = sessionHolder.session

                        if (builder == null || session == null) return

                        builder[CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER] =
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START

                        // The state is set before the capture so that results for this precapture
                        // request are judged in STATE_WAITING_PRECAPTURE.
                        sessionHolder.state = STATE_WAITING_PRECAPTURE
                        session.capture(
                            builder.build(), sessionHolder.captureCallback,
                            sessionHolder.handler
                        )
                        builder[CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER] = null
                        // With Flash.ON, torch mode keeps the light on through the following
                        // frames until the picture is taken.
                        builder[CaptureRequest.FLASH_MODE] = when (sessionHolder.flash) {
                            Flash.ON -> CaptureRequest.FLASH_MODE_TORCH
                            else -> CaptureRequest.FLASH_MODE_OFF
                        }
                        session.setRepeatingRequest(
                            builder.build(), sessionHolder.captureCallback,
                            sessionHolder.handler
                        )
                    }

                    // With no AF state or AF inactive, focus will not lock, so the holder is
                    // notified instead of waiting.
                    afState == null || CaptureResult.CONTROL_AF_STATE_INACTIVE == afState -> {
                        sessionHolder.onStateChanged()
                    }

                    else -> {
                        // Other AF states are retried. Starting from 0, five such results raise
                        // focusCount to 5, and the sixth resets it and calls onStateChanged.
                        if (sessionHolder.focusCount >= 5) {
                            sessionHolder.focusCount = 0
                            sessionHolder.onStateChanged()
                        } else {
                            sessionHolder.focusCount++
                        }
                    }
                }
            }

            STATE_WAITING_PRECAPTURE -> {
                val aeState = partialResult[CaptureResult.CONTROL_AE_STATE]
                // AE running precapture, needing flash, or not reporting a state all move on to
                // waiting for precapture to end.
                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                    aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                ) {
                    sessionHolder.state = STATE_WAITING_NON_PRECAPTURE
                }
            }

            STATE_WAITING_NON_PRECAPTURE -> {
                val aeState = partialResult[CaptureResult.CONTROL_AE_STATE]
                // Once AE is no longer in PRECAPTURE, or reports nothing, the picture is marked
                // taken and the holder is notified.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    sessionHolder.state = STATE_PICTURE_TAKEN
                    sessionHolder.onStateChanged()
                }
            }

            else -> {

            }
        }
    }

    /**
     * Values for sessionHolder.state; they are private, so only this class uses them by name.
     */
    companion object {
        private const val STATE_PREVIEW = 0
        private const val STATE_WAITING_LOCK = 1
        private const val STATE_WAITING_PRECAPTURE = 2
        private const val STATE_WAITING_NON_PRECAPTURE = 3
        private const val STATE_PICTURE_TAKEN = 4
    }
}
