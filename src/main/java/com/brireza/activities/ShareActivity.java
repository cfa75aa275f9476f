/*
 * Receives images shared into the app, previews them, lists possible recipients and sends the
 * images to the recipients the user picks. onCreate and onNewIntent both call readShareIntent,
 * which fills sharedUris and decodes them into bitmaps. They then call setupViews, which builds
 * the action bar and both lists and issues the page 1 recipient request. onResponse fills
 * recipients from that page reply; for SEND_MESSAGE replies it either shows the returned
 * validation error or opens the conversation screen. selectedRecipients, stored by
 * updateSendButton, decides in resendImages between a single sendMessage call and one request
 * addressed to several users.
 */
package com.brireza.activities;

import com.brireza.R;
import app.ads.AppUtils;
import dialogs.DialogUtils;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import parsers.UserParser;
import app.adapters.ItemAdapter;
import app.adapters.ShareAdapter;
import app.bridge.ChatConversation;
import app.bridge.MessageDetails;
import app.brireza.base.BaseActivity;
import app.service.ServiceRequestTask;
import api.RequestType;
import net.ApiResponse;
import app.model.MessageType;
import app.model.PhotoItem;
import callbacks.MessageListener;
import permissions.PermissionCallbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements MessageListener, PermissionCallbacks {
    /**
     * Used both as list index 0 and as LinearLayoutManager orientation 0, which is HORIZONTAL.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * currentPage and totalPages are copied from the "page_numbers" object of the recipient reply.
     */
    public int currentPage;
    /**
     * Recipients parsed from the page reply; the ShareAdapter uses this same list as its source.
     */
    public ArrayList recipients;
    public RecyclerView recipientList;
    public ShareAdapter recipientAdapter;
    public RecyclerView imageList;
    public ItemAdapter imageAdapter;
    /**
     * Created anew in each setupViews call; its conversationState.hasReceivedMessage becomes the
     * has_recv flag of outgoing messages.
     */
    public ChatConversation attachmentSet;
    public TextView sendButton;
    public int totalPages;
    /**
     * Uris from the share intent; the image adapter holds this same list as its items.
     */
    public ArrayList sharedUris;
    /**
     * Decoded, scaled and rotated images, rebuilt from scratch by every loadBitmaps call.
     */
    public ArrayList bitmaps;
    /**
     * Recipients picked by the user, stored by updateSendButton; its elements are cast to
     * PhotoItem.
     */
    public ArrayList selectedRecipients;


    /**
     * Rebuilds bitmaps from sharedUris and skips null Uris. Each Uri is decoded, passed to
     * scaleBitmap with 960, and rotated according to the orientation read from it. A failure while
     * reading the orientation keeps the unrotated bitmap, while a failure while decoding drops
     * that image.
     */
    public final void loadBitmaps() {
        this.bitmaps = new ArrayList();
        if (this.sharedUris != null && this.sharedUris.size() > DEFAULT_INDEX) {
            Iterator it = this.sharedUris.iterator();
            while (it.hasNext()) {
                Uri str = (Uri) it.next();
                if (str != null) {
                    try {
                        Bitmap bitmap = AppUtils.scaleBitmap(AppUtils.decodeBitmapFromUri(this, str), 960);
                        try {
                            int rot = AppUtils.getFilePathFromUri(this, str).getOrientation();
                            Paint paint = new Paint(TransformationUtils.PAINT_FLAGS);
                            // Orientation values 3..8 map to a rotation angle in degrees
                            int rotangle = 0;
                            if (rot == 3 || rot == 4) {
                                rotangle = 180;
                            } else if (rot == 5 || rot == 6) {
                                rotangle = 90;
                            } else if (rot == 7 || rot == 8) {
                                rotangle = 270;
                            }
                            // For example orientation 6 rotates by 90 degrees, while 1, 2 or any
                            // value outside 3 to 8 leaves rotangle at 0.
                            bitmap = TransformationUtils.rotateImage(bitmap, rotangle);
                        } catch (Exception e) {
                            com.facebook.appevents.g_2.Q0(e);
                        }
                        this.bitmaps.add(bitmap);
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.Q0(e);
                    }
                }
            }
        }
    }

    /**
     * Resets sharedUris, then fills it from EXTRA_STREAM: ACTION_SEND_MULTIPLE replaces the list
     * with the extra's list, ACTION_SEND appends the single Uri, and any other action leaves it
     * empty. Bitmaps are reloaded after each change so they follow the list.
     */
    public final void readShareIntent(Intent intent) {
        this.sharedUris = new ArrayList();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            loadBitmaps();
            if (Objects.equals(intent.getAction(), android.content.Intent.ACTION_SEND_MULTIPLE)) {
                // The extra list may be null when absent; loadBitmaps checks for null before
                // iterating.
                this.sharedUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                loadBitmaps();
            } else if (Objects.equals(intent.getAction(), android.content.Intent.ACTION_SEND)) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                this.sharedUris.add(imageUri);
                loadBitmaps();
            }
        }
    }

    /**
     * Must run after readShareIntent, because the image adapter is given the current sharedUris
     * list. Recipients start empty and are filled when the page 1 reply reaches onResponse, which
     * also hides the progress dialog shown here.
     */
    public final void setupViews() {
        AppUtils.isLargeDisplay(this);
        this.attachmentSet = new ChatConversation();
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_post_actionbar, null);
        TextView title = (TextView) view.findViewById(R.id.toolbar_back_text);
        title.setOnClickListener(new ShareClickListener(this, 0));
        this.sendButton = (TextView) view.findViewById(R.id.post_btn);
        this.sendButton.setOnClickListener(new ShareClickListener(this, 1));
        bar.setCustomView(view);
        bar.setDisplayShowCustomEnabled(true);
        this.imageList = (RecyclerView) findViewById(R.id.imgs_list);
        ItemAdapter adapter = new ItemAdapter(2);
        adapter.items = this.sharedUris;
        this.imageAdapter = adapter;
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the previews scroll sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this, DEFAULT_INDEX, false);
        this.imageList.setLayoutManager(manager);
        this.imageList.setHasFixedSize(true);
        this.imageList.setAdapter(this.imageAdapter);
        this.recipientList = (RecyclerView) findViewById(R.id.list);
        this.recipients = new ArrayList();
        ShareAdapter adapter_ = new ShareAdapter();
        // The adapter's selection starts empty and this activity is its listener, which onResponse
        // later uses to call updateSendButton.
        adapter_.selectedItems = new ArrayList();
        adapter_.source = this.recipients;
        adapter_.listener=this;
        this.recipientAdapter = adapter_;
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        this.recipientList.setLayoutManager(manager2);
        this.recipientList.setAdapter(this.recipientAdapter);
        // Dividers follow the vertical manager's orientation and are drawn in ShadowColor.
        androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(this.recipientList.getContext(), manager2.getOrientation());
        int color = getResources().getColor(R.color.ShadowColor);
        itemDecoration.setDrawable(new ColorDrawable(color));
        this.recipientList.addItemDecoration(itemDecoration);
        showProgressDialog();
        app.util.AppUtils.sendPageRequest(this, 1);
    }

    /**
     * Stores the picked list and shows the send button text in white when at least one recipient
     * is picked, in the hint color otherwise.
     */
    public final void updateSendButton(ArrayList photoItems) {
        this.selectedRecipients = photoItems;
        if (photoItems != null && photoItems.size() > 0) {
            this.sendButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.sendButton.setTextColor(getResources().getColor(R.color.colorHintText));
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List perms) {
        // The write-permission dialog appears only for request code 10 and only when the g1 check
        // on the denied permissions returns true.
        if (com.facebook.appevents.g_2.g1(this, perms) && requestCode == 10) {
            DialogUtils.showOkDialog(this, getString(R.string.label_write_permission));
        }
    }

    @Override
    public final void onPermissionsGranted(int i, ArrayList uris) {
        // After a grant the bitmaps are decoded again and the preview list is redrawn.
        loadBitmaps();
        this.imageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onSendFailed(MessageDetails details) {
    }

    @Override
    public final void refreshList() {
    }

    @Override
    public final void resendImages(MessageDetails details) {
        // Collects the attachment paths from details into a JSON array string and sends them to
        // the picked recipients. With no recipient nothing is sent, yet the "share_to_done" event
        // is still logged.
        String[] paths = new String[details.getAttachmentCount()];
        for (int i = 0; i < details.getAttachmentCount(); i++) {
            paths[i] = details.getAttachmentPath(i);
        }
        MessageType type = MessageType.SHOW_ALL_MSGS;
        if (this.selectedRecipients != null && this.selectedRecipients.size() > 0) {
            JSONArray mediaItems = new JSONArray(Arrays.asList(paths));
            String mediaPaths = mediaItems.toString();
            // One recipient goes through sendMessage with that recipient's id; several share one
            // SEND_MESSAGE request whose "id" is a JSON array of their ids, for example ids "7"
            // and "9" give ["7","9"].
            if (this.selectedRecipients.size() == 1) {
                PhotoItem item = (PhotoItem) this.selectedRecipients.get(0);
                app.util.AppUtils.sendMessage(this, mediaPaths, item.id + "", this.attachmentSet.conversationState.hasReceivedMessage, details);
            } else {
                String[] recipientIds = new String[this.selectedRecipients.size()];
                int cnt = 0;
                Iterator it = this.selectedRecipients.iterator();
                while (it.hasNext()) {
                    recipientIds[cnt] = ((PhotoItem) it.next()).id;
                    cnt++;
                }
                JSONArray userIds = new JSONArray(Arrays.asList(recipientIds));
                String ids = userIds.toString();
                boolean hasReceived = this.attachmentSet.conversationState.hasReceivedMessage;
                // Map.of returns an immutable map, so it is copied into a HashMap before the
                // further puts.
                HashMap params = new HashMap<>(java.util.Map.of("t", "2", "d", mediaPaths));
                params.put("id", ids);
                // The boolean is sent as "1" or "0".
                params.put("has_recv", hasReceived ? "1" : "0");
                app.util.AppUtils.addAuthParams(this, params, "1601");
                new ServiceRequestTask(params, this, RequestType.SEND_MESSAGE, details).execute();
            }
        }
        AppUtils.logAnalyticsEvent(this, "share_to_done");
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject obj) {
        // SEND_MESSAGE replies return early after hiding the progress dialog; every other reply is
        // treated as a recipient page.
        if ((RequestType) response.requestType == RequestType.SEND_MESSAGE) {
            try {
                // A non-empty "verrors" array shows only its first message, with br tags replaced,
                // and the user stays on this screen.
                if (((JSONObject) response.data).has("verrors") && ((JSONObject) response.data).getJSONArray("verrors").length() > 0) {
                    JSONArray array = ((JSONObject) response.data).getJSONArray("verrors");
                    if (!(array == null || array.length() == 0)) {
                        String message = AppUtils.replaceBrTags(array.getString(DEFAULT_INDEX));
                        DialogUtils.showSimpleDialog(this, message);
                    }
                } else {
                    if (this.selectedRecipients != null) {
                        // Several recipients lead back to MainActivity with "fromShare" set; a
                        // single one opens MessageDetailsActivity for that user, whose id must
                        // parse as a long or the outer catch takes over.
                        if (this.selectedRecipients.size() > 1) {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("fromShare", true);
                            intent.setFlags(268468224);
                            startActivity(intent);
                        } else {
                            long user_id = Long.parseLong(((PhotoItem) this.selectedRecipients.get(0)).id);
                            Intent i2 = new Intent(this, MessageDetailsActivity.class);
                            i2.putExtra("user_id", user_id);
                            i2.putExtra("is_from_mailbox_push", false);
                            startActivity(i2);
                        }
                        finish();
                    }
                    // After a successful send the adapter's selection is cleared and, through the
                    // listener, the send button is updated to match the now empty list.
                    ShareAdapter adapter = this.recipientAdapter;
                    if (adapter.source != null) {
                        ArrayList items = (ArrayList) adapter.selectedItems;
                        items.clear();
                        adapter.notifyDataSetChanged();
                        ((ShareActivity) adapter.listener).updateSendButton(items);
                    }
                }
            } catch (Exception error) {
                com.facebook.appevents.g_2.Q0(error);
            }
            hideProgressDialog();
            return;
        }
        hideProgressDialog();
        try {
            // The page reply nests its payload as data.data, holding "page_numbers" and a "data"
            // array of entries with "userdata"; a "to" of 0 skips parsing, and an entry that fails
            // to parse is skipped on its own.
            if (((JSONObject) response.data).get("data") instanceof JSONObject) {
                JSONObject object = ((JSONObject) response.data).getJSONObject("data").getJSONObject("data");
                JSONObject pageNumbers = object.getJSONObject("page_numbers");
                this.currentPage = pageNumbers.getInt("current");
                this.totalPages = pageNumbers.getInt("total");
                JSONArray items = object.getJSONArray("data");
                if (object.getInt("to") != 0) {
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject obj2 = items.getJSONObject(i);
                            this.recipients.add(UserParser.parseUser(obj2.getJSONObject("userdata")));
                        } catch (JSONException error2) {
                            com.facebook.appevents.g_2.C0(error2);
                        }
                    }
                }
                // When no recipient was found, the user gets a dialog combining the title and body
                // strings.
                if (this.recipients == null || this.recipients.isEmpty()) {
                    try {
                        DialogUtils.showDialogWithGravity(this, getResources().getString(R.string.label_no_recipients_title) + "\n" + getResources().getString(R.string.label_no_recipients), new ButtonClickDispatcher(this, 3));
                    } catch (Exception error22) {
                        com.facebook.appevents.g_2.z0(error22);
                    }
                }
                // The adapter is pointed at recipients and redrawn even when the list stayed
                // empty.
                ShareAdapter shareAdapter = this.recipientAdapter;
                shareAdapter.source = this.recipients;
                shareAdapter.notifyDataSetChanged();
            }
        } catch (Exception error222) {
            com.facebook.appevents.g_2.Q0(error222);
        }
    }

    /**
     * A new share replaces sharedUris and rebuilds all views, which also empties recipients and
     * requests page 1 again.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readShareIntent(intent);
        setupViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A failure while reading the intent is logged, and setupViews still runs.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                readShareIntent(intent);
            }
        } catch (Exception error) {
            com.facebook.appevents.g_2.Q0(error);
        }
        setupViews();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.facebook.appevents.g_2.T0(requestCode, permissions, grantResults, this);
    }
}
