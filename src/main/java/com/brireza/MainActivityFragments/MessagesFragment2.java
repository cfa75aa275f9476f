/*
 * Shows the mailbox as a swipeable list of conversations, one row per other user. The rows live in
 * messages, which the adapter, MailboxLoadTask and every update path share, so each change must be
 * followed by adapter.notifyDataSetChanged. Rows are loaded locally by loadConversations and paged
 * from the server through ServiceRequestTask, whose results come back in onResponse. Push
 * broadcasts, events queued while paused and results from MessageDetailsActivity patch rows in
 * place or move them to the top. The receiver is registered in onResume and unregistered in
 * onPause, and the views must exist before setupAdapter runs.
 */
package com.brireza.MainActivityFragments;

import net.ApiResponse;

import app.support.CompositeCallback;

import app.brireza.base.ClickHandler;
import app.brireza.base.MultiTypeAdapter;

import api.RequestType;
import api.ResultCode;

import app.bridge.MailboxConversation;
import app.bridge.MailboxUser;

import androidx.core.app.NotificationManagerCompat;

import app.tasks2.MessageDeleteTask;
import app.tasks2.MessageMediaCleanupTask;
import app.tasks2.MailboxLoadTask;

import app.search.BaseListingFragment;
import app.search.MessagesUpdateRunnable;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppUtils;

import app.ui.listeners.PushMessageHandler;
import app.service.ServiceRequestTask;
import app.navigation.ClickDispatcher;
import prompts.NotificationMenuCheck;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.MessageType;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brireza.R;
import com.brireza.activities.MainActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.o_2;

import push.PushEventReceiver;
import push.PushIntentListener;
import push.PushNotifications;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFragment2 extends BaseListingFragment implements PushIntentListener {

	/**
	 * Raw list of MailboxConversation rows. setupAdapter hands this same object to the adapter and
	 * loadConversations hands it to MailboxLoadTask, so it must not be replaced with a new list
	 * while the adapter is in use.
	 */
	public ArrayList messages;
	public SwipeMenuListView listView;
	public View emptyView;
	/**
	 * Page data from page_numbers in an INBOX_MESSAGES response. When currentPage is 1 an existing
	 * list is cleared and MessageDeleteTask gets deleteOld set.
	 */
	public int currentPage = 1;
	public int totalPages;
	/**
	 * Index of the row to remove when MessageDetailsActivity returns action 1. -1 means no row.
	 */
	public int selectedPosition = -1;
	public MultiTypeAdapter adapter;
	/**
	 * Set by loadConversations. onActivityResult action 2 reloads the whole list when this is
	 * false and patches a single row when it is true.
	 */
	public boolean loading = false;
	/**
	 * Stays null until onCreateOptionsMenu runs. refreshNotificationWarning does nothing with the
	 * item while it is null.
	 */
	public MenuItem notifyMenuItem;

	@Override
	public final String getSessionId() {
		return "MessagesFragment2";
	}

	@Override
	public final void onPushReceived(Intent intent) {
		try {
			String userId = (String)intent.getSerializableExtra("userid");
			long uid  = Long.parseLong(userId);
			int type = intent.getIntExtra("type", -1);
			if (uid > 0 && type >= 0 && !userId.equals(com.facebook.appevents.j.H0(getContext(), "userid", "session_Prefs"))) {
				// Update the list
				MailboxConversation conversation = findThread(uid);
				if (conversation == null) {
					return;
				}
				if (type == 4) {
					// Flagged - only if not blocked
					if (!conversation.isBlocked) {
						conversation.flagged = true;
					} else {
						return;
					}
				} else if (type == 5) {
					// Unflagged - only if not blocked
					if (!conversation.isBlocked) {
						conversation.flagged = false;
					} else {
						return;
					}
				} else {
					return;
				}
				getActivity().runOnUiThread(new MessagesUpdateRunnable(this, 0));
			}
		} catch (Exception e) {
			g_2.y0(e);
		}
	}

	@Override
	public final void onPushHandled(Intent intent) {
		try {
			long fid = Long.parseLong((String)intent.getSerializableExtra("fid"));
			Integer type = (Integer) intent.getSerializableExtra("type");
			long uid = o_2.y(getContext());
			// Events from the current user are ignored
			if (fid > 0 && fid != uid) {
				MailboxConversation conversation = findThread(fid);
				if (conversation != null) {
					// Integer.equals boxes the int literal, so these compare values rather than
					// references.
					if (type.equals(2) || type.equals(6) || type.equals(7) || type.equals(8)) {
						MessageType messageType = MessageType.TEXT_MSG;
						if (type.equals(6)) {
							messageType = MessageType.IMAGE_MSG;
						} else if (type.equals(7)) {
							messageType = MessageType.VOICE_MSG;
						} else if (type.equals(8)) {
							messageType = MessageType.VIDEO_MSG;
						}
						long msgId = Long.parseLong((String) intent.getSerializableExtra("mid"));
						String message = (String)intent.getSerializableExtra("m");
						updateLastMessage(conversation, messageType, msgId, message, fid);
					} else if (type.equals(4)) {
						// Flagged - Set the flag only if it was not blocked
						if (!conversation.isBlocked ) {
							conversation.flagged = true;
						}
					} else if (type.equals(5)) {
						// Unflagged - Set the flag only if it was not blocked
						if (!conversation.isBlocked) {
							conversation.flagged = false;
						}
					} else if (type.equals(3)) {
						// Read
						conversation.isRead = true;
					}
					// The refresh is posted for any type on a listed conversation, unrecognised
					// types included.
					getActivity().runOnUiThread(new MessagesUpdateRunnable(this, 1));
				} else if (type.equals(2) || type.equals(6) || type.equals(7) || type.equals(8)) {
					// Flag and read events only apply to conversations already in the list
					long msgId = Long.parseLong((String) intent.getSerializableExtra("mid"));
					String message = (String)intent.getSerializableExtra("m");
					fetchMailboxForUser(fid, msgId, message);
				}
				// Set whenever the sender is valid and differs from the compared id, even if no
				// row changed.
				intent.putExtra("handled", true);
			}
		} catch (Exception e) {
			g_2.F0(e);
		}
	}

	@Override
	public final void onResponse(ApiResponse response, JSONObject jsonObj) {

		if (!isAdded()) return;

		if ((RequestType)response.requestType == RequestType.DELETE_MESSAGE) {
			return;
		}

		closeMainActivity();

		if ((ResultCode) response.resultCode != ResultCode.SUCCESS) {
			return;
		}

		RequestType requestType = (RequestType) response.requestType;
		if (requestType == RequestType.INBOX_MESSAGES) {
			try {
				// Both reads follow data.messages. A missing key throws JSONException, which is
				// logged, and the current list is left as it was.
				JSONArray jsArray = ((JSONObject)response.data).getJSONObject("data").getJSONObject("messages").getJSONArray("data");
				JSONObject pNumbers = ((JSONObject)response.data).getJSONObject("data").getJSONObject("messages").getJSONObject("page_numbers");
				currentPage = pNumbers.getInt("current");
				totalPages = pNumbers.getInt("total");

				// The first response creates the list and the adapter. A later page-1 response
				// clears the list so a refresh replaces the rows, and any other page appends to
				// them.
				if (messages == null) {
					messages = new ArrayList();
					setupAdapter();
				} else if (currentPage == 1) {
					messages.clear();
				}

				appendInboxMessages(jsArray);
			} catch (JSONException e) {
				g_2.G0(e);
			}

			if (response.requestType == RequestType.INBOX_MESSAGES && messages.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
			}

			try {
				// The prompt requires every one of these: isFemale, at least one row, a cf_notify
				// key in the data, and isOlderThan30Days for cf_notify_msg. Any failed check or
				// exception returns without showing it.
				if (!AppUtils.isFemale(getContext()) || messages.size() <= 0 || !((JSONObject) response.data).getJSONObject("data").has("cf_notify")) {
					return;
				}
				if (!AppUtils.isOlderThan30Days((FragmentActivity) getContext(), "cf_notify_msg")) {
					return;
				}
			} catch (Exception e) {
				g_2.G0(e);
				return;
			}
			try {
				// Show template
				updateProgressVisibility(getView(), true);
				View cfNotifyLayout = getView().findViewById(R.id.service_form_notify_request);
				cfNotifyLayout.setVisibility(View.VISIBLE);
				Button fieldValueButton = (Button) getView().findViewById(R.id.et_gf_messages_notify);
				fieldValueButton.setText(((JSONObject) response.data).getJSONObject("data").getString("cf_notify"));
				fieldValueButton.setOnClickListener(new ClickHandler(3, this, cfNotifyLayout));
			} catch (Exception e) {
				g_2.G0(e);
			}
		} else if (requestType == RequestType.GET_USER_MAILBOX_DATA) {
			try {
				// The currently provided conversation data is simply a placeholder
				MailboxConversation placeholder = (MailboxConversation) response.extra;
				// Check whether the conversation was added to the list
				// before the request finished
				MailboxConversation conversation = findThread(placeholder.id);

				// Add the placeholder if we do not have the conversation in the list
				if (conversation == null) {
					// The placeholder gets its user only here, so it must not be inserted into the
					// list before this point, because findThread dereferences user.
					MailboxUser user = MailboxUser.fromJsonWithUserData(jsonObj.getJSONObject("user"));
					user.ownerConversationId = user.userId;
					placeholder.user = user;
					MessageMediaCleanupTask task = new MessageMediaCleanupTask(0);
					task.context = getApplicationContext();
					task.execute(new MailboxConversation[]{placeholder});
					messages.add(0, placeholder);
					adapter.notifyDataSetChanged();
				} else {
					// Keep the newer last message
					if (placeholder.msgId > conversation.msgId) {
						conversation.msgId = placeholder.msgId;
						conversation.message = placeholder.message;
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				g_2.G0(e);
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 414) {
			int action = data.getIntExtra("action", 0);
			if (action == 1) {
				// Skips the removal when there is no selection or the index no longer fits the
				// list. For example, index 5 in a 5-row list is ignored.
				if (selectedPosition < messages.size() && selectedPosition != -1) {
					messages.remove(selectedPosition);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (action == 2) {
				if (!loading) {
					loadConversations();
				} else {
					// Change the position of the item to the top of the list
					long userId = data.getLongExtra("userId", 0);
					MailboxConversation conversation = findThread(userId);
					if (conversation != null) {
						long lastMsgId = data.getLongExtra("lastMsgId", 0);
						String lastMsgTxt = data.getStringExtra("lastMsgTxt");
						// updateLastMessage resets isRead, highlight and sendTimeLabel to its
						// defaults, so the next lines overwrite them with the values returned by
						// the details screen. setSelection(0) then scrolls to the row, which is
						// now at the top.
						if (lastMsgId != conversation.msgId) {
							updateLastMessage(conversation, MessageType.getType(data.getIntExtra("lastMsgType", 0)),
									lastMsgId, lastMsgTxt, data.getLongExtra("lastMessageSender", 0));
							conversation.isRead = data.getBooleanExtra("last_msg_read", false);
							conversation.highlight = false;
							conversation.sendTimeLabel = (String) data.getStringExtra("lastMsgDate");
							adapter.notifyDataSetChanged();
							listView.setSelection(0);
						} else {
							// Just in case the read status was updated
							boolean isRead = data.getBooleanExtra("last_msg_read", false);
							if (conversation.isRead != isRead) {
								conversation.isRead = isRead;
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	// Menu stuff
	@Override
	public final int getOptionsMenuId() {
		return R.menu.messages_menu;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		notifyMenuItem = menu.findItem(R.id.msg_notifications_denied);

		refreshNotificationWarning(false);
		AppUtils.logAnalyticsEvent(getContext(), "onCreateOptionsMenu end");
	}

	/**
	 * Toggle the visibility of the notification-disabled warning button.
	 *
	 * @param updateIcon Whether to explicitly update the menu's icon
	 */
	public final void refreshNotificationWarning(boolean updateIcon) {
		try {
			boolean dontAskAnymore = com.facebook.appevents.j.F0((FragmentActivity) getContext(), "check_notify_off", false);

			if (!dontAskAnymore) {
				boolean enabled = com.facebook.appevents.j.F0(getContext(), "check_notify_new", true);

				if (enabled) {
					MainActivity activity = getMainActivity();
					MenuItem menuItem = notifyMenuItem;
					// notificationCheckStarted is set and never cleared here, so only the first
					// call per activity posts the check.
					if (menuItem != null && !activity.notificationCheckStarted) {
						activity.notificationCheckStarted = true;
						AppUtils.logAnalyticsEvent(activity, "refreshNotificationWarningVisibility start");
						activity.checkerHandler.post(new NotificationMenuCheck(activity, menuItem, updateIcon));
					}
				} else if (notifyMenuItem != null) {
					MainActivity activity = getMainActivity();
					boolean notificationsEnabled;
					try {
						// A failed query counts as disabled, which makes the warning item visible.
						notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
					} catch (Exception e) {
						g_2.H0(e);
						notificationsEnabled = false;
					}
					// The item is hidden only when notifications are enabled and the message
					// channel is on.
					boolean visible = !notificationsEnabled || !AppUtils.isNotificationChannelEnabled(getMainActivity(), getResources().getString(R.string.notify_notification_channel_name_message));
					if (visible) {
						AppUtils.logAnalyticsEvent(getContext(), "notify_message_show_icon");
					}
					notifyMenuItem.setVisible(visible);
					// The menu is redrawn only on request, as onResume does after
					// needsNotifyRefresh.
					if (updateIcon) {
						getMainActivity().invalidateOptionsMenu();
					}
				}
			}

		} catch (Exception e) {
			g_2.H0(e);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The warning item opens the notifications-denied alert for the message channel. Returning
		// true consumes the click.
		if (item.getItemId() == R.id.msg_notifications_denied) {
			AppUtils.logAnalyticsEvent(getContext(), "notify_message_show_alert");
			AppUtils.checkNotificationsDenied(getActivity(), true, true, getResources().getString(R.string.notify_notification_channel_name_message), new app.ui.actions.ClickDispatcher(this, 11));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Created in onCreateView and registered for both pushNotification and rtdbEvent broadcasts in
	 * onResume.
	 */
	public PushEventReceiver pushReceiver;
	/**
	 * When true, the next onResume refreshes the warning with updateIcon set and then clears this
	 * flag.
	 */
	public boolean needsNotifyRefresh;
	/**
	 * Must be a numeric string: Long.parseLong in onCreateView throws otherwise, and nothing there
	 * catches it. It is used once and then cleared.
	 */
	public String pendingUserId;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppUtils.logAnalyticsEvent(getContext(), "MessagesFragment2.onCreateView 1");
		View view = inflater.inflate(R.layout.fragment_messages2, container, false);

		listView = view.findViewById(R.id.messages_list_view);
		emptyView = view.findViewById(R.id.empty_inbox);

		pushReceiver = new PushEventReceiver(this, 10);
		// onCreateView runs before onResume, so events queued before the view existed are dropped
		// and never replayed.
		PushNotifications.clearPendingEvents();

		AppUtils.logAnalyticsEvent(getContext(), "MessagesFragment2.onCreateView 2");
		updateProgressVisibility(view, false);
		if (messages == null) {
			messages = new ArrayList();
			setupAdapter();
		}
		if (pendingUserId != null) {
			Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
			intent.putExtra("user_id",Long.parseLong(pendingUserId));
			pendingUserId = null;
			intent.putExtra("is_from_mailbox_push",true);
			startActivityForResult(intent, 414);
		} else {
			loadConversations();
			AppUtils.checkNotificationsDenied((FragmentActivity) getContext(), false, false, null, null);
		}
		AppUtils.logAnalyticsEvent(getContext(), "MessagesFragment2.onCreateView 3");
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		if (listView != null) {
			listView.setMenuCreator(new CompositeCallback(this, 15));
			listView.setOnMenuItemClickListener(new PushMessageHandler(this, 15));
		}
	}

	@Override
	public final void onPause() {
		try {
			LocalBroadcastManager.getInstance((FragmentActivity) getContext()).unregisterReceiver(pushReceiver);
		} catch (Exception e) {
			g_2.F("logPauseException", e);
		} finally {
			super.onPause();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		try {
			// The same receiver is registered with two filters, so it gets both actions until
			// onPause unregisters it.
			LocalBroadcastManager.getInstance((FragmentActivity) getContext()).registerReceiver(pushReceiver,
					new IntentFilter("pushNotification"));
			LocalBroadcastManager.getInstance((FragmentActivity) getContext()).registerReceiver(pushReceiver,
					new IntentFilter("rtdbEvent"));
		} catch (Exception e) {
			g_2.F("logPauseException", e);
		}

		// Check whether notifications have been re-enabled
		try {
			if (needsNotifyRefresh) {
				refreshNotificationWarning(true);
				// Now we have refreshed the state, update the flag
				needsNotifyRefresh = false;
			}
		} catch (Exception e) {
			g_2.F("logPauseException", e);
		}

		// Handle queued push events
		try {
			ArrayList pendingEvents = PushNotifications.pendingEvents;
			ArrayList<HashMap<String, String>> tempItems = pendingEvents;
			// With 40 or fewer events, a shallow clone is taken before the shared list is cleared,
			// so the loop works on a snapshot. Above 40, the list is cleared without a copy.
			if (pendingEvents.size() > 40) {
				PushNotifications.clearPendingEvents();
			} else {
				tempItems = (ArrayList<HashMap<String, String>>) pendingEvents.clone();
				PushNotifications.clearPendingEvents();
			}
			if (tempItems != null) {
				boolean somethingHappened = false;
				for (HashMap<String, String> item : tempItems) {
					// Each event needs numeric fromID, mid and type values. One bad value throws
					// into the outer catch and skips the remaining events.
					long fid = Long.parseLong((String) item.get("fromID"));
					long msgId = Long.parseLong((String) item.get("mid"));
					long uid = o_2.y(getContext());
					if (fid > 0 && fid != uid) {
						int type = Integer.parseInt(item.get("type"));
						MessageType messageType = MessageType.TEXT_MSG;
						// Types 14, 15 and 16 become image, voice and video, and every other type
						// is treated as text; for example 15 gives VOICE_MSG.
						if (type == 14) {
							messageType = MessageType.IMAGE_MSG;
						} else if (type == 15) {
							messageType = MessageType.VOICE_MSG;
						} else if (type == 16) {
							messageType = MessageType.VIDEO_MSG;
						}
						if (messageType == MessageType.TEXT_MSG || messageType == MessageType.IMAGE_MSG || messageType == MessageType.VOICE_MSG || messageType == MessageType.VIDEO_MSG) {
							MailboxConversation conversation = findThread(fid);
							if (conversation != null) {
								updateLastMessage(conversation, messageType, msgId, item.get("msg"), fid);
								adapter.notifyDataSetChanged();
							} else {
								fetchMailboxForUser(fid, msgId, item.get("msg"));
							}
						}
						// Counts every event from a qualifying sender. The call after the loop
						// then runs once, not once per event.
						somethingHappened = true;
					}
				}
				if (somethingHappened) {
					g_2.X0((FragmentActivity) getContext());
				}
			}
		} catch (Exception e) {
			g_2.F("logMsgResumeException", e);
		}

		// A final redraw covers any list changes made while the fragment was paused.
		if (listView != null && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a placeholder row and requests the sender's user data. onResponse either inserts the
	 * placeholder or merges it into a row that arrived meanwhile. message must be non-null. Line
	 * breaks become spaces, so "hi\r\nthere" becomes "hi  there" with two spaces.
	 */
	public final void fetchMailboxForUser(long userId, long msgId, String message) {
		// A placeholder holding the message ID and text; it is completed
		// when the user data request finishes
		MailboxConversation conversation = new MailboxConversation();
		conversation.id = userId;
		conversation.message = message;
		conversation.message = message.replace("\n", " ");
		conversation.message = conversation.message.replace("\r", " ");
		conversation.sendTimeLabel = "";
		conversation.isRead = false;
		conversation.msgId = msgId;
		conversation.highlight = true;
		conversation.senderId = userId;

		HashMap<String,String> params = new HashMap();
		params.put("id", "" + userId);
		app.util.AppUtils.addAuthParams(getContext(), params, "1300");
		ServiceRequestTask task = new ServiceRequestTask(params, this, RequestType.GET_USER_MAILBOX_DATA, conversation);
		task.execute();
	}

	/**
	 * With isEmpty true, or when either connectivity check passes, the no_internet banner is
	 * hidden. It is shown only when isEmpty is false and both o_2.G and j.V0 come back false.
	 * setAdFragmentState(true) is called on both the normal and the failure path, and any failure
	 * hides the banner.
	 */
	public final void updateProgressVisibility(View view, boolean isEmpty) {
		try {
			if (mainActivity != null) {
				mainActivity.setAdFragmentState(true);
			}

			if (!isEmpty && !o_2.G(getContext()) && !com.facebook.appevents.j.V0(getContext(), (MyApplication) getApplicationContext())) {
				try {
					view.findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
				} catch (Exception e) {
					g_2.t0(e);
				}
			} else {
				try {
					view.findViewById(R.id.no_internet).setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					g_2.t0(e);
				}
			}

		} catch (Exception e) {
			g_2.t0(e);
			if (mainActivity != null) {
				mainActivity.setAdFragmentState(true);
			}
			try {
				view.findViewById(R.id.no_internet).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
				g_2.t0(e2);
			}
		}
	}

	/**
	 * Linear scan that returns the first row whose user id matches, or null when none does. Every
	 * row must have a non-null user.
	 */
	public final MailboxConversation findThread(long userId) {
		for (MailboxConversation conversation : (ArrayList<MailboxConversation>) messages) {
			if (conversation.user.userId == userId) {
				return conversation;
			}
		}
		return null;
	}

	/**
	 * The adapter wraps the shared messages list, so changes show only after notifyDataSetChanged.
	 * listView must already be set.
	 */
	public final void setupAdapter() {
		adapter = new MultiTypeAdapter(this, (FragmentActivity) getContext(), messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ClickDispatcher(this, 1));
	}

	/**
	 * Marks loading and starts MailboxLoadTask with the shared list as its target and a
	 * MessagesUpdateRunnable as its argument.
	 */
	public final void loadConversations() {
		loading = true;
		MailboxLoadTask task = new MailboxLoadTask();
		task.target = messages;
		task.argument = new MessagesUpdateRunnable(this, 2);
		task.execute(new android.content.Context[]{getApplicationContext()});
	}

	/**
	 * Requests one inbox page, and the result comes back in onResponse as INBOX_MESSAGES.
	 * refreshMainActivity is called only while the list is still empty.
	 */
	public final void loadInbox(int pageId) {
			if (messages.size() == 0) {
				refreshMainActivity();
			}

			HashMap<String,String> params = new HashMap();
			params.put("pageID", "" + pageId);
			app.util.AppUtils.addAuthParams(getContext(), params, "30");
			ServiceRequestTask task = new ServiceRequestTask(params, this, RequestType.INBOX_MESSAGES);
			task.execute();
	}

	/**
	 * Items that fail to parse are logged and skipped, and the rest are appended after the
	 * existing rows. MessageDeleteTask gets only this page's rows, with deleteOld true just for
	 * page 1.
	 */
	public final void appendInboxMessages(JSONArray jsArray) {
		ArrayList<MailboxConversation> objects = new ArrayList();
		for (int i = 0; i < jsArray.length(); i++) {
			try {
				JSONObject message = jsArray.getJSONObject(i);
				MailboxConversation conversation = MailboxConversation.fromJson((FragmentActivity) getContext(), message);
				MailboxUser user = MailboxUser.fromJsonRefUid(message);
				user.ownerConversationId = user.userId;
				conversation.user = user;
				objects.add(conversation);
			} catch (JSONException e) {
				g_2.G0(e);
			}
		}
		this.messages.addAll(objects);
		updateProgressVisibility(getView(), messages == null || messages.size() == 0);
		adapter.notifyDataSetChanged();
		MessageDeleteTask task = new MessageDeleteTask();
		task.context = getApplicationContext();
		task.deleteOld = (currentPage == 1);
		task.execute(new ArrayList[]{objects});
	}

	/**
	 * Resets the row to unread, highlighted and unflagged, then sets its preview. A media preview
	 * uses the incoming string when senderId equals the conversation's user id and the outgoing
	 * string otherwise; for example, an image from that user gives message_preview_photo_incoming.
	 * The adapter is not notified here, so callers must redraw.
	 */
	public final void updateLastMessage(MailboxConversation conversation, MessageType messageType, long msgId,
								   String message, long senderId) {
		conversation.msgId = msgId;
		conversation.highlight = true;
		conversation.isRead = false;
		conversation.flagged = false;
		conversation.senderId = senderId;
		conversation.sendTimeLabel = "";
		if (messageType.equals(MessageType.TEXT_MSG)) {
			conversation.message = message;
		} else if (messageType.equals(MessageType.IMAGE_MSG)) {
			conversation.message = getString(senderId == conversation.user.userId ?
					R.string.message_preview_photo_incoming : R.string.message_preview_photo_outgoing);
		} else if (messageType.equals(MessageType.VOICE_MSG)) {
			conversation.message = getString(senderId == conversation.user.userId ?
					R.string.message_preview_audio_incoming : R.string.message_preview_audio_outgoing);
		} else if (messageType.equals(MessageType.VIDEO_MSG)) {
			conversation.message = getString(senderId == conversation.user.userId ?
					R.string.message_preview_video_incoming : R.string.message_preview_video_outgoing);
		}

		// Move the messages to the top of the mailbox list
		messages.remove(conversation);
		messages.add(0, conversation);
		MessageMediaCleanupTask task = new MessageMediaCleanupTask(5);
		task.context = getApplicationContext();
		task.execute(new MailboxConversation[]{conversation});
	}

	public static class AdFragment extends app.navigation.AdFragment {

		@Override
		public final int getLayoutId() {
			return R.layout.bmc_ad_top_two;
		}

		@Override
		public final String getTabKey() {
			return "backup_mailbox";
		}

		@Override
		public final void onVisibilityChanged(boolean newState) {
			// Ads are loaded on every visibility change, whether the new state is true or false.
			loadAds();
		}

		@Override
		public final boolean hasConnectivity() {
			try {
				// Connected when either check passes. An exception falls through to returning
				// true.
				return o_2.G(getContext()) || (com.facebook.appevents.j.V0(getView().getContext(), (MyApplication) getActivity().getApplicationContext()));
			} catch (Exception e) {
				g_2.t0(e);
			}
			return true;
		}
	}
}
