/*
 * Runs one of three background jobs on an AsyncTask, chosen by the taskType each constructor sets:
 * saving a chat user, a conversation and its message media to the local database; turning a
 * location into a country code and then sending the coordinates; or loading an image bitmap
 * through Glide for the photo-editing screen and then running face detection. doInBackground
 * computes a result off the main thread and onPostExecute consumes it. Both read the untyped
 * fields p1 to p3, so the types stored in them must match the casts in the chosen branch.
 */
package app.media

import app.bridge.ChatConversation
import app.bridge.MessageDetails
import app.bridge.User
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.model.MessageType
import api.RequestType
import app.service.RequestListener
import app.service.ServiceRequestTask
import app.util.AppUtils
import android.content.Context
import android.graphics.Bitmap
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import com.brireza.Database.AppDatabase
import com.brireza.activities.PhotosEditActivity
import com.facebook.appevents.g_2
import com.facebook.appevents.j
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL
import java.net.URLConnection
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException

class MediaBackgroundTask : AsyncTask<Any, Any, Any> {
  // 0: file download, 1: conversation storage, 2: country lookup, 3: photo loading
  @JvmField
  val taskType: Int

  // Task parameters; their meaning depends on taskType.
  @JvmField
  var p1: Any? = null
  @JvmField
  var p2: Any? = null
  @JvmField
  var p3: Any? = null

  /**
   * Selects the storage branch but sets no parameters, so the caller must assign p1 (Context), p2
   * (User) and p3 (ChatConversation) before execute, or the casts in doInBackground throw.
   */
  constructor() {
    taskType = 1
  }

  /**
   * The context is held through a WeakReference, so the task does not keep it alive. The listener
   * is used again in onPostExecute to send the request.
   */
  constructor(
    contextWeak: WeakReference<Context>?,
    listener: RequestListener?,
    location: Location?
  ) {
    taskType = 2
    p1 = contextWeak
    p2 = listener
    p3 = location
  }

  /**
   * The arguments are stored out of order: the second goes to p1 and becomes the Glide owner,
   * while the first goes to p3 and receives the bitmap and the failure callbacks.
   */
  constructor(
    activity: PhotosEditActivity?,
    photosEditActivity: PhotosEditActivity?,
    imageUri: Uri?
  ) {
    taskType = 3
    p1 = photosEditActivity
    p2 = imageUri
    p3 = activity
  }

  override fun doInBackground(vararg params: Any): Any? {
    return when (taskType) {
      1 -> {
        val context = p1 as Context
        val user = p2 as User
        val conversation = p3 as ChatConversation
        val db = AppDatabase.getDatabase(context)
        db.getMessageDao().saveUser(user)
        // Links the conversation state to this user before the state is saved, so the stored
        // conversation points at the user saved just above.
        conversation.conversationState.otherUserId = user.userId
        @Suppress("UNCHECKED_CAST") val messageList = ArrayList(conversation.allMessages as List<MessageDetails>)
        db.getConversationDao().saveConversation(conversation.conversationState, messageList)
        for (messageDetails in messageList) {
          // Messages with id -1 still went into saveConversation above but have no media saved.
          if (messageDetails.id == -1L) continue
          when (messageDetails.messageType) {
            MessageType.IMAGE_MSG.value -> {
              db.getMailboxConversationDao().saveAttachments(messageDetails.attachments)
            }
            MessageType.VOICE_MSG.value -> {
              try {
                // A voice message whose id is -1 is not stored. A null voiceMessage raises a
                // NullPointerException, which is logged so the loop carries on with the remaining
                // messages.
                if (messageDetails.voiceMessage.id != -1L) {
                  db.getVideoDao().saveVoiceMessage(messageDetails.voiceMessage)
                }
              } catch (ne: NullPointerException) {
                g_2.F("logRecordingException", ne)
              }
            }
            MessageType.VIDEO_MSG.value -> {
              db.getPhotoDao().saveVideoMessage(messageDetails.videoMessage)
            }
          }
        }
        null
      }
      2 -> {
        val contextWeak = p1 as WeakReference<Context>
        val location = p3 as Location
        try {
          val geocoder = Geocoder(contextWeak.get(), Locale.ENGLISH)
          // Requests at most one address. The first address's country code becomes the result, and
          // an empty list or an IOException yields null.
          val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
          if (addresses != null && addresses.isNotEmpty()) addresses[0].countryCode else null
        } catch (ioe: IOException) {
          null
        }
      }
      else -> {
        val activity = p3 as PhotosEditActivity
        if (Looper.myLooper() == null) Looper.prepare()
        try {
          val photosEditActivity = p1 as PhotosEditActivity
          val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
          val bitmapRequest = Glide.with(photosEditActivity)
            .asBitmap()
          bitmapRequest.load(p2 as Uri?)
          bitmapRequest.apply(requestOptions)
          // Int.MIN_VALUE matches Glide's SIZE_ORIGINAL value, so the image loads at its full
          // size. get() blocks this worker thread until loading finishes or fails.
          val futureBitmap = bitmapRequest.submit(Int.MIN_VALUE, Int.MIN_VALUE)
          activity.pendingBitmap = futureBitmap.get() as Bitmap?
        } catch (e1: ExecutionException) {
          g_2.I0(e1)
          // On any failure pendingBitmap is left as it was, and onImageLoadFailed runs on the
          // worker thread, not the main thread.
          activity.onImageLoadFailed()
        } catch (e2: InterruptedException) {
          g_2.F("logPhotosException2", e2)
          activity.onImageLoadFailed()
        } catch (e3: Exception) {
          g_2.F("logPhotosException3", e3)
          activity.onImageLoadFailed()
        }
        null
      }
    }
  }

  override fun onPostExecute(result: Any?) {
    when (taskType) {
      1 -> {
        // No post-result work for saving
      }
      2 -> {
        // This is the country code from doInBackground, and it may be null. It is put into the map
        // unchanged.
        val country = result as String?
        val location = p3 as Location
        val map = HashMap<String, String?>()
        // The labeled run lets a failure while building the map skip only the request, so the
        // timestamp below is still saved.
        run sendCoordinates@{
          try {
            map["lat"] = location.latitude.toString()
            map["lng"] = location.longitude.toString()
            map["country"] = country
          } catch (ex: Exception) {
            g_2.D0(ex)
            return@sendCoordinates
          }
          val listener = p2 as RequestListener
          AppUtils.addAuthParams(listener.context, map, "1200")
          // The map holds lat, lng, country and the fields added by addAuthParams, and it is sent
          // as a SEND_COORDINATES request.
          ServiceRequestTask(map, listener, RequestType.SEND_COORDINATES).execute()
        }
        val context = p1 as WeakReference<Context>
        // Runs whether or not the request was sent, storing the current time in milliseconds under
        // "lastLocationSent".
        j.O(context.get(), Date().time, "lastLocationSent")
      }
      else -> {
        val photosEditActivity = p3 as PhotosEditActivity
        // Only when the bitmap could be loaded
        photosEditActivity.pendingBitmap?.let {
          PhotosEditActivity.detectFaces(photosEditActivity, it)
        }
      }
    }
  }
}
