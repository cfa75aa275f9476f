package app.support

import com.brireza.activities.MessageDetailsActivity
import com.brireza.activities.ProfileEditStateCompatibleActivity
import com.facebook.appevents.g_2
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate
import java.util.concurrent.ConcurrentHashMap
import app.call.SignalingClient
import app.dispatch2.DispatchRunnable
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import app.language.LanguageDetectionListener
import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuCreator
import app.swipemenu.SwipeMenuItem
import com.brireza.MainActivityFragments.MessagesFragment2

/**
 * Shared callback implementation; [kind] selects which behaviour an instance provides
 * and [delegate] holds the object it works on.
 */
class CompositeCallback : OnFailureListener, LanguageDetectionListener, ChildEventListener, SwipeMenuCreator {

    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    /**
     * Leaves delegate null, so any method that casts delegate fails on an instance built with this
     * constructor.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Starts the delegate as an empty ConcurrentHashMap (the kind-23 library role that held the
     * token manager's SharedPreferences was moved out with the other library roles).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            else -> {
                this.delegate = ConcurrentHashMap<Any, Any>()
            }
        }
    }

    /**
     * Hangs up the attached call screen first, if there is one, and then cancels the session with
     * the given state (logged as a signalling error).
     */
    override fun onCancelled(error: DatabaseError) {
        val client = delegate as SignalingClient
        val activity = client.activity
        if (activity != null) {
            activity.hangUp()
        }
        client.application.logSignalError(error)
    }

    /**
     * The language is always stored, but the profile is submitted only once the title's language
     * (activity.translatedTitle) has arrived too. Without it, the value waits in translatedAbout.
     */
    override fun onLanguageDetected(action: String) {
        val activity = delegate as ProfileEditStateCompatibleActivity
        activity.translatedAbout = action
        if (activity.translatedTitle != null) {
            activity.submitProfile()
        }
    }

    /**
     * A null snapshot value carries no candidate and is ignored. sdpMLineIndex may arrive as a
     * Long or a String, so 0L and "0" both give index 0. Any cast or parse failure is logged under
     * "listenCandidate" and the candidate is dropped.
     */
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        val client = delegate as SignalingClient
        if (snapshot.value == null) {
            return
        }
        try {
            val map = snapshot.value as HashMap<*, *>
            val index = map["sdpMLineIndex"]
            val sdpMLineIndex = if (index is Long) index.toInt() else Integer.parseInt(map["sdpMLineIndex"] as String?)
            val iceCandidate = IceCandidate(map["sdpMid"] as String?, sdpMLineIndex, map["sdp"] as String?)
            // The candidate goes to the call screen's peer connection when one exists, and always
            // goes to the session connection.
            val activity = client.activity
            if (activity != null) {
                activity.webRTCClient.peerConnection.addIceCandidate(iceCandidate)
            }
            client.application.webRTCClient.peerConnection.addIceCandidate(iceCandidate)
        } catch (e: Exception) {
            client.handleError("listenCandidate", e)
        }
    }

    /**
     * Kind 15: the two buttons of a mailbox row's swipe menu (delegate is the MessagesFragment2). The
     * order matters: the list's click handler picks the action by the button's position, 0 then 1.
     * Widths are raw pixels; the title colour -1 is opaque white.
     */
    override fun create(menu: SwipeMenu) {
        val context = (delegate as MessagesFragment2).requireActivity()
        val first = SwipeMenuItem(context)
        first.background = context.resources.getDrawable(2131100603)
        first.width = 240
        first.icon = context.resources.getDrawable(2131231066)
        first.title = context.getString(2131951656)
        first.titleSize = 14
        first.titleColor = -1
        menu.addMenuItem(first)
        val second = SwipeMenuItem(context)
        second.background = context.resources.getDrawable(2131100603)
        second.width = 240
        second.icon = context.resources.getDrawable(2131231432)
        second.title = context.getString(2131951655)
        second.titleSize = 14
        second.titleColor = -1
        menu.addMenuItem(second)
    }

    /**
     * Kind 21 reports the message on the activity's UI thread. Every other kind fails the delegate
     * TaskCompletionSource with the message wrapped in an Exception.
     */
    fun onError(message: String?) {
        when (kind) {
            21 -> {
                val runnable = DispatchRunnable(17, this, message)
                (delegate as MessageDetailsActivity).runOnUiThread(runnable)
            }
            else -> {
                val exception = Exception(message)
                (delegate as TaskCompletionSource<*>).setException(exception)
            }
        }
    }

    /**
     * After logging the exception, the language falls back to "und".
     */
    override fun onFailure(e: Exception) {
        g_2.F("LogTxtLanguageException", e)
        (delegate as LanguageDetectionListener).onLanguageDetected("und")
    }

    /**
     * The default description (kind 4, a library role, appended its fragment).
     */
    override fun toString(): String {
        return when (kind) {
            else -> super.toString()
        }
    }

    override fun onChildRemoved(snapshot: DataSnapshot) { }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) { }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) { }
}
