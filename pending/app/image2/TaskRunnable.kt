package app.image2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.view.SurfaceHolder
import app.bridge.AudioPlaybackState
import app.bridge.EventLogger
import app.bridge.SignalsResult
import app.camera.controller.CameraController
import app.camera.lifecycle.FlashUpdate
import app.capture.CaptureListener
import app.capture.image.ImageCallback
import app.eventdata.EventPayload
import app.events.PendingEvent
import app.executor.ExclusiveRunner
import app.filter.FilterResult
import app.refs.TrackedRef
import app.request.PendingRequest
import app.signals.SignalCallback
import app.support.CameraCallback
import app.tasks.SharedTaskResource
import app.util.BitmapUtils
import com.brireza.activities.BuzzCameraActivity
import com.bykv.vk.openvk.qdl.qdl.qdl.lnr.a_2
import com.camerakit.CameraKitView
import com.facebook.appevents.g_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_common.zzrr
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.common.MlKitException
import com.jpegkit.Jpeg
import java.lang.ref.ReferenceQueue
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

// Runs one of several small tasks, chosen by taskType, on target and argument.
class TaskRunnable(
    val taskType: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    // Takes argument before target; the flag only tells this overload apart.
    constructor(taskType: Int, argument: Any?, target: Any?, swapped: Boolean) : this(taskType, target, argument)

    override fun run() {
        when (taskType) {

            0 -> {
                val request = argument as PendingRequest
                // Cancelled requests are skipped without loading.
                if (!request.isCancelled) {
                    val self = target as InAppMessageImpl
                    val baseOptions = self.options
                    // When options is the very object last used, a clone is passed instead of that
                    // instance.
                    val cachedRequestOptions = if (self.lastOptions !== baseOptions) baseOptions else baseOptions.clone()
                    self.loadImage(request, request, cachedRequestOptions)
                }
            }

            1 -> {
                val self = target as FilterOption
                val result = argument as FilterResult
                self.onResult(result)
            }

            2 -> {
                val self = target as AudioPlaybackState
                val events = argument as ArrayList<PendingEvent>
                // Events are raised in list order; kind 0 gets only its payload through deliver,
                // other kinds go whole to dispatch.
                for (event in events) {
                    val logger = self.recorder as EventLogger
                    if (logger.isEnabled()) {
                        logger.log("Raising $event", null)
                    }
                    when (event.kind) {
                        0 -> event.handler.deliver(event.payload as EventPayload)
                        else -> event.handler.dispatch(event)
                    }
                }
            }

            3 -> {
                val self = target as CameraController
                val surfaceTexture = argument as SurfaceTexture
                // Cases 3 to 5 share this shape: prepare, then post the argument under a fixed
                // message code; with no handler nothing is sent.
                CameraController.prepare(self)
                val handler = CameraController.handlerOf(self)
                if (handler != null) {
                    handler.obtainMessage(111, surfaceTexture).sendToTarget()
                }
            }

            4 -> {
                val self = target as CameraController
                val surfaceHolder = argument as SurfaceHolder
                CameraController.prepare(self)
                val handler = CameraController.handlerOf(self)
                if (handler != null) {
                    handler.obtainMessage(110, surfaceHolder).sendToTarget()
                }
            }

            5 -> {
                val self = target as CameraController
                val cameraFrame = argument as a_2
                CameraController.prepare(self)
                val handler = CameraController.handlerOf(self)
                if (handler != null) {
                    handler.obtainMessage(107, cameraFrame).sendToTarget()
                }
            }

            6 -> {
                val self = target as SignalsResult
                val callback = argument as SignalCallback
                val signals = self.signals as HashMap<*, *>
                // Any collected signals go out as one JSON object string. With none, a null error
                // still counts as success with an empty string.
                if (signals.size > 0) {
                    val json = JSONObject(signals as Map<*, *>).toString()
                    callback.onSignalsCollected(json)
                } else {
                    val error = self.error as String?
                    if (error == null) {
                        callback.onSignalsCollected("")
                    } else {
                        callback.onSignalsCollectionFailed(error)
                    }
                }
            }

            7 -> {
                val self = target as CameraCallback
                val listener = self.listener as CaptureListener
                val activity = listener.activity as BuzzCameraActivity
                val imageBytes = argument as ByteArray

                val decoded = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                // The decoded image is scaled with 960 passed to scaleBitmap, then written as PNG,
                // which is lossless whatever the quality value.
                val scaled = BitmapUtils.scaleBitmap(decoded, 960)
                val fileName = "bitmap.png"
                try {
                    activity.openFileOutput(fileName, Context.MODE_PRIVATE).apply {
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, this)
                        close()
                    }
                    // Recycled only when the write succeeds; a failed write is logged and the
                    // activity still finishes.
                    scaled.recycle()
                } catch (e: Exception) {
                    g_2.A0("write image file", e)
                }

                val output = Intent()
                if (fileName != null) {
                    output.putExtra("captured_image_name", fileName)
                }
                // The caller gets only the file name and reads the image from this app's private
                // files.
                activity.setResult(Activity.RESULT_OK, output)
                activity.finish()
            }


            8 -> {
                val imageData = target as ByteArray
                val self = argument as ImageCallback
                val jpeg = Jpeg(imageData).also { it.c((self.flashUpdate as FlashUpdate).parent.camera.getCaptureOrientation()) }
                val processed = jpeg.jpegBytes
                jpeg.b()
                val wrapper = (self.flashUpdate as FlashUpdate).parent.callback
                (wrapper.view as CameraKitView).post(TaskRunnable(7, wrapper, processed))
            }


            9 -> {
                val self = target as MutableSet<TrackedRef>
                val queue = argument as ReferenceQueue<Any>
                // remove() blocks until a reference is enqueued, and interrupts are swallowed, so
                // only an empty set ends this loop.
                while (self.isNotEmpty()) {
                    try {
                        val entry = queue.remove() as TrackedRef
                        // Only an entry still in its registry is cleared, so each reference is
                        // handled once.
                        if (entry.registry.remove(entry)) {
                            entry.clear()
                            entry.resource.javaClass
                        }
                    } catch (e: InterruptedException) {
                        // keep waiting while references remain
                    }
                }
            }

            10 -> {
                val callback = argument as Callable<Any>
                val taskSource = target as TaskCompletionSource<Any>
                val result: Any?
                try {
                    // An MlKitException passes through unchanged; anything else is wrapped with
                    // code 13. The source always gets exactly one outcome.
                    result = callback.call()
                } catch (e: MlKitException) {
                    taskSource.setException(e)
                    return
                } catch (e: Exception) {
                    taskSource.setException(MlKitException(13, e, "Internal error has occurred when executing ML Kit tasks"))
                    return
                }
                taskSource.setResult(result)
            }

            11 -> {
                val self = target as TaskCompletionSource<Any>
                val resource = argument as SharedTaskResource
                // The resource is released only when the last user leaves; checkState throws if
                // releases outnumber uses.
                val remaining = (resource.usageCount as AtomicInteger).decrementAndGet()
                Preconditions.checkState(remaining >= 0)
                if (remaining == 0) {
                    resource.release()
                    (resource.loaded as AtomicBoolean).set(false)
                }
                zzrr.zza()
                // The task completes only after the count has been dropped and any release has
                // run.
                self.setResult(null)
            }

            else -> {
                val runner = argument as ExclusiveRunner
                // getAndSet must find the slot empty, or checkState throws, so two runs on one
                // runner never overlap.
                Preconditions.checkState((runner.runningThread as AtomicReference<Any?>).getAndSet(Thread.currentThread()) == null)
                val task = target as Runnable
                try {
                    task.run()
                } catch (e: Throwable) {
                    try {
                        (runner.runningThread as AtomicReference<Any?>).set(null)
                        runner.onRunFinished()
                    } catch (suppressed: Throwable) {
                        e.addSuppressed(suppressed)
                    }
                    throw e
                }
                (runner.runningThread as AtomicReference<Any?>).set(null)
                runner.onRunFinished()
            }
        }
    }
}
