package app.ui.listeners

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.BaseAdapter
import app.bridge.MailboxConversation
import app.call.CallStateRunnable
import app.call.CallTimer
import app.call.SignalingClient
import app.language.LanguageDetectionListener
import app.search.ItemClickListener2
import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brireza.MainActivityFragments.MessagesFragment2
import com.brireza.activities.ProfileEditStateCompatibleActivity
import com.brireza.webrtc.WebRTCCallActivity
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import messaging.PhoneState
import net.ApiResponse
import push.PushNotifications

/**
 * Each instance plays one role, chosen by kind, and every role method casts target to the type
 * that role needs, so calling a method from a different role fails with a ClassCastException.
 * 11: typing events of the open chats (Firebase RTDB child listener, target = the typing session);
 * 27: call signalling requests on this user's req/ack node (target = SignalingClient);
 * 13: image load listener that hides the loader view (target);
 * 15: swipe menu of the mailbox rows (target = MessagesFragment2);
 * 22: language found for the profile title (target = ProfileEditStateCompatibleActivity).
 */
class PushMessageHandler : ChildEventListener, RequestListener<Drawable>,
	SwipeMenuListView.OnMenuItemClickListener, LanguageDetectionListener {
	// selects which of the roles of this class an instance plays
	@JvmField
	val kind: Int
	@JvmField
	var target: Any? = null
	
	constructor(kind: Int) {
		this.kind = kind
	}
	
	constructor(target: Any?, kind: Int) {
		this.kind = kind
		this.target = target
	}
	
	/**
	 * For kind 11 a cancellation has no effect; every other kind treats target as a
	 * SignalingClient.
	 */
	override fun onCancelled(error: DatabaseError) {
		when(kind){
			11 -> error.toString()
			else -> {
				with(target as SignalingClient){
					handleFatalError("reqAck", error.toException())
				}
			}
		}
	}
	
	override fun onLanguageDetected(language: String) {
		with(target as ProfileEditStateCompatibleActivity){
			translatedTitle = language
			if (translatedAbout != null) submitProfile()
		}
	}
	
	/**
	 * For kind 11 the child value is converted to a string and dispatched as event 4. Any other
	 * kind reads a signaling message whose "type" must be present, or the non-null assertion
	 * throws.
	 */
	override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
		when(kind){
			11 -> {
				val s: String? = snapshot.getValue(String::class.java)
				PushNotifications.sendRtdbEvent((target as ApiResponse).context, 4, s)
			}
			else -> {
				if (snapshot.getValue() != null) {
					@Suppress("UNCHECKED_CAST")
					val data : Map<String, Any?> = snapshot.getValue() as Map<String, Any?>
					val caller = data["from"] as String?
					val message_type = data["type"]!! as String
					with(target as SignalingClient){
						if (message_type == "req") {
							// An incoming request is accepted only when no call screen is open and
							// no phone call is active; accepting connects first and then acks, and
							// any other case answers "busy".
							if (activity == null && !PhoneState.isCallActive(application.applicationContext)) {
								connectTo(caller)
								sendSignal(caller, "ack")
							} else {
								sendSignal(caller, "busy")
							}
						} else if (message_type == "busy" || message_type == "hangup") {
							endCall()
							try {
								val m: WebRTCCallActivity? = activity
								// The call screen reacts to busy or hangup only when the sender is
								// the remote user it is talking to, though endCall runs for any
								// sender.
								if (m != null && caller!! == m.peerId) {
									when (message_type) {
										"busy" -> {
											m.ringtonePlayer.play(2131886080, true)
											CallTimer(m, 1, false).start()
										}
										else -> {
											m.callState = 5
											m.runOnUiThread(CallStateRunnable(m, 0))
										}
									}
								}
							} catch (e: Exception) {
								com.facebook.appevents.g_2.S0(e)
							}
						} else if (message_type == "ack") try {
							connectTo(caller)
							activity.onCallAccepted()
						} catch (e: Exception) {
							com.facebook.appevents.g_2.S0(e)
						}
					}
				}
			}
		}
	}
	
	override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
		when(kind){
			11 -> {
				val s: String? = snapshot.getValue(String::class.java)
				PushNotifications.sendRtdbEvent((target as ApiResponse).context, 5, s)
			}
			else -> Unit
		}
	}
	
	override fun onChildRemoved(snapshot: DataSnapshot) {}
	
	override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
	
	/**
	 * The view is hidden when the image is ready as well as when the load fails.
	 */
	override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
		(this.target as View?)?.visibility = View.INVISIBLE
		return false
	}
	
	override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
		(this.target as View?)?.visibility = View.INVISIBLE
		return false
	}
	
	/**
	 * Button 0 of a mailbox row asks to delete the conversation, button 1 to delete it and block
	 * the user; the chosen dialog button goes on in onThreadRead.
	 */
	override fun onMenuItemClick(position: Int, menu: SwipeMenu?, index: Int): Boolean {
		val fragment = target as MessagesFragment2
		if (index == 0 || index == 1) {
			val conversation = fragment.messages[position] as MailboxConversation?
			// A null conversation at that position shows no dialog.
			if (conversation != null) {
				val isFirstItem = index == 0
				if (isFirstItem) {
					dialogs.DialogUtils.showConfirmDialog(fragment.context, fragment.getString(2131951828), fragment.getString(2131951863), 2131231089,
						fragment.getString(2131951655), fragment.getString(2131951654), ItemClickListener2(this, conversation, isFirstItem, 0), null)
				} else {
					dialogs.DialogUtils.showPromptDialog(fragment.context, fragment.getString(2131951864), fragment.getString(2131951863),
						ItemClickListener2(this, conversation, isFirstItem, 1))
				}
			}
		}
		// false closes the row's menu
		return false
	}
	
	/**
	 * Only a chat still in the list is removed, so a repeated call for the same item does nothing.
	 * The list changes before the adapter is notified.
	 */
	fun onThreadRead(item: MailboxConversation, deleteRemote: Boolean) {
		val fragment = target as MessagesFragment2
		if (fragment.messages.contains(item)) {
			fragment.messages.remove(item)
			app.util.AppUtils.deleteMessage(fragment, "${item.user.userId}", deleteRemote)
			val adapter: BaseAdapter? = fragment.adapter
			adapter?.notifyDataSetChanged()
		}
	}
}
