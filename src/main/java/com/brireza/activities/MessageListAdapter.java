/*
 * Builds each row of the conversation list from conversation.visibleItems. It picks one of ten
 * layouts by message type and sender, then binds text, link handling, photo grids, voice playback
 * state, video thumbnails and delivery ticks. getItemViewType and the inflation branch in getView
 * follow the same type rules, so a recycled view has the layout its row needs. Voice rows check
 * the activity's shared audioState, so a message that is already playing keeps showing its
 * progress after scrolling. Link taps go through a LinkClickHandler and a LinkTouchMethod tied to
 * the activity.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireza.CustomViews.AudioPlayerView;
import com.brireza.R;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import tasks.AudioProgressTask;
import app.bridge.MessageDetails;
import app.ads.AppUtils;
import app.ads.LinkTouchMethod;
import app.model.MessageStatus;
import app.model.MessageType;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Adapter for the message rows. Rows are read from activity.conversation.visibleItems by position, but
 * the row count comes from the list given to the constructor, so both must hold the same items in
 * the same order.
 */
public final class MessageListAdapter extends ArrayAdapter {

    public final Context context;
    /**
     * Supplies the row data, shared flags and resources, and also acts as the audio play interface
     * for voice rows.
     */
    public final MessageDetailsActivity activity;

    /**
     * aContext is the activity whose visibleItems feed getView; context is used for inflation and
     * is cast to Activity, so it must be an Activity.
     */
    public MessageListAdapter(MessageDetailsActivity aContext, Context context, ArrayList messageArrayList) {

        super(context, 0, messageArrayList);

        this.activity = aContext;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageDetailsActivity appConfigurator = this.activity;

        final MessageDetails details = (MessageDetails) appConfigurator.conversation.visibleItems.get(position);

        // 2. Get rowView from inflater
        if (convertView == null) {
            // Inflation happens only for a new view; a recycled convertView is reused as it is,
            // which works because getItemViewType sends each row a view from the matching layout
            // group.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            // Load-more and date rows use one layout whoever sent them; other rows split by
            // sender, then by image, voice or video, and every other type (text, typing, deleted)
            // gets the plain message layout.
            if (MessageType.getType(details.messageType) == MessageType.SHOW_ALL_MSGS) {
                convertView = inflater.inflate(R.layout.load_more_msg_item, parent, false);
            } else if (MessageType.getType(details.messageType) == MessageType.DATE_ITEM) {
                convertView = inflater.inflate(R.layout.message_date_item, parent, false);
            } else {
                if (details.isSentByMe) {
                    if (MessageType.getType(details.messageType) == MessageType.IMAGE_MSG) {
                        convertView = inflater.inflate(R.layout.user_photo_msg_item, parent, false);
                    }else if (MessageType.getType(details.messageType) == MessageType.VOICE_MSG) {
                        convertView = inflater.inflate(R.layout.user_audio_msg_item, parent, false);
                    } else if (MessageType.getType(details.messageType) == MessageType.VIDEO_MSG) {
                        convertView = inflater.inflate(R.layout.user_video_msg_item, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.user_msg_item, parent, false);
                    }
                } else {
                    if (MessageType.getType(details.messageType) == MessageType.IMAGE_MSG) {
                        convertView = inflater.inflate(R.layout.other_photo_msg_item, parent, false);
                    }else if (MessageType.getType(details.messageType) == MessageType.VOICE_MSG) {
                        convertView = inflater.inflate(R.layout.other_audio_msg_item, parent, false);
                    } else if (MessageType.getType(details.messageType) == MessageType.VIDEO_MSG) {
                        convertView = inflater.inflate(R.layout.other_video_msg_item, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.other_msg_item, parent, false);
                    }
                }
            }
        }
        if (MessageType.getType(details.messageType) == MessageType.DATE_ITEM) {
            TextView messageDateTV = (TextView) convertView.findViewById(R.id.messageDateTV);
            // A null date string hides the label instead of showing empty text.
            if (details.message != null) {
                messageDateTV.setText(details.message);
                messageDateTV.setVisibility(View.VISIBLE);
            } else {
                messageDateTV.setVisibility(View.GONE);
            }
        } else if (MessageType.getType(details.messageType) == MessageType.TYPING_MSG) {
            TextView msgTV = (TextView) convertView.findViewById(R.id.msgTV);
            msgTV.setText(details.message);
            // Typing rows are set to italic and text rows back to NORMAL, because both can be
            // bound onto the same recycled layout.
            msgTV.setTypeface(null, Typeface.ITALIC);
        } else if (MessageType.getType(details.messageType) == MessageType.TEXT_MSG) {
            TextView msgTV = (TextView) convertView.findViewById(R.id.msgTV);
            msgTV.setText(details.message);
            // Links are added only for unblocked partners and only when j.P0 returns false; any
            // exception is passed to g_2.G0 and the text stays plain.
            if (!this.activity.otherUser.isBlocked) {
                try {
                    if (!j.P0(this.context, (MyApplication) this.activity.getApplication())) {
                        // Mask 15 is Linkify.ALL (web, email, phone and map) and 4 is phone
                        // numbers only, chosen by hasDataDetectorLinks.
                        if (appConfigurator.hasDataDetectorLinks) {
                            Linkify.addLinks(msgTV, 15);
                        } else {
                            Linkify.addLinks(msgTV, 4);
                        }
                        // The link color is set to the text's own colors, so links look like the
                        // surrounding text.
                        msgTV.setLinkTextColor(msgTV.getTextColors());
                        boolean isSentByMe = details.isSentByMe;
                        // The never_show_again preference is read on every bind and passed, with
                        // the sender flag, to the handler that reacts to link taps.
                        final boolean never_show_again = appConfigurator.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("never_show_again", false);
                        final LinkClickHandler linkClickHandler = new LinkClickHandler(appConfigurator, never_show_again, isSentByMe, this);
                        msgTV.setMovementMethod(new LinkTouchMethod(linkClickHandler, appConfigurator));
                    }
                } catch (Exception e) {
                    g_2.G0(e);
                }
            }
            msgTV.setTypeface(null, Typeface.NORMAL);
        } else if (MessageType.getType(details.messageType) == MessageType.IMAGE_MSG) {
            ImageView photo1IV = (ImageView) convertView.findViewById(R.id.photo1IV);
            ImageView photo2IV = (ImageView) convertView.findViewById(R.id.photo2IV);
            ImageView photo3IV = (ImageView) convertView.findViewById(R.id.photo3IV);
            ImageView photo4IV = (ImageView) convertView.findViewById(R.id.photo4IV);

            // Up to four thumbnail slots show, one per attachment; for example, 2 attachments show
            // photo1 and photo2 and hide the rest.
            photo1IV.setVisibility(details.getAttachmentCount() > 0 ? View.VISIBLE : View.GONE);
            photo2IV.setVisibility(details.getAttachmentCount() > 1 ? View.VISIBLE : View.GONE);
            photo3IV.setVisibility(details.getAttachmentCount() > 2 ? View.VISIBLE : View.GONE);
            photo4IV.setVisibility(details.getAttachmentCount() > 3 ? View.VISIBLE : View.GONE);

            ProgressBar pendingPB1 = (ProgressBar) convertView.findViewById(R.id.pendingPB1);
            ProgressBar pendingPB2 = (ProgressBar) convertView.findViewById(R.id.pendingPB2);
            ProgressBar pendingPB3 = (ProgressBar) convertView.findViewById(R.id.pendingPB3);
            ProgressBar pendingPB4 = (ProgressBar) convertView.findViewById(R.id.pendingPB4);

            // Each progress bar follows the pending state of the attachment at the same index.
            pendingPB1.setVisibility(!details.isAttachmentPending(0) ? View.GONE : View.VISIBLE);
            pendingPB2.setVisibility(details.isAttachmentPending(1) ? View.VISIBLE : View.GONE);
            pendingPB3.setVisibility(details.isAttachmentPending(2) ? View.VISIBLE : View.GONE);
            pendingPB4.setVisibility(details.isAttachmentPending(3) ? View.VISIBLE : View.GONE);

            String thumbNailURLPrefix = j.H0(appConfigurator, "thumbnail_url_prefix", null);
            // Drawables are cleared first so a recycled row does not show an earlier message's
            // photos while the new ones load.
            photo1IV.setImageDrawable(null);
            photo2IV.setImageDrawable(null);
            photo3IV.setImageDrawable(null);
            photo4IV.setImageDrawable(null);
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // One attachment gets a square of image_max_dimension; several get squares a quarter
            // of the screen width left after the sender's padding, for example (1080 - 120) / 4 =
            // 240 px, applied to all four views, hidden ones included.
            if (details.getAttachmentCount() == 1) {
                int width = (int) (appConfigurator.getResources().getDimension(R.dimen.image_max_dimension));
                photo1IV.getLayoutParams().height = width;
                photo1IV.getLayoutParams().width = width;
                photo1IV.requestLayout();
            } else {
                int totalPadding = 0;
                if (details.isSentByMe) {
                    totalPadding = (int) (appConfigurator.getResources().getDimension(R.dimen.my_msg_layout_padding));
                } else {
                    totalPadding = (int) (appConfigurator.getResources().getDimension(R.dimen.user_msg_layout_padding));
                }
                int width = (metrics.widthPixels - totalPadding) / 4;

                photo1IV.getLayoutParams().height = width;
                photo1IV.getLayoutParams().width = width;
                photo1IV.requestLayout();
                photo2IV.getLayoutParams().height = width;
                photo2IV.getLayoutParams().width = width;
                photo2IV.requestLayout();
                photo3IV.getLayoutParams().height = width;
                photo3IV.getLayoutParams().width = width;
                photo3IV.requestLayout();
                photo4IV.getLayoutParams().height = width;
                photo4IV.getLayoutParams().width = width;
                photo4IV.requestLayout();
            }

            // Each URL is the string j.H0 returns for thumbnail_url_prefix followed by the
            // attachment path.
            if (details.getAttachmentCount() > 0)
                AppUtils.loadImageSimple(thumbNailURLPrefix + details.getAttachmentPath(0), photo1IV);
            if (details.getAttachmentCount() > 1)
                AppUtils.loadImageSimple(thumbNailURLPrefix + details.getAttachmentPath(1), photo2IV);
            if (details.getAttachmentCount() > 2)
                AppUtils.loadImageSimple(thumbNailURLPrefix + details.getAttachmentPath(2), photo3IV);
            if (details.getAttachmentCount() > 3)
                AppUtils.loadImageSimple(thumbNailURLPrefix + details.getAttachmentPath(3), photo4IV);

            TextView morePhotosCountTV = (TextView) convertView.findViewById(R.id.morePhotosCountTV);
            // Attachments beyond four appear only as a count; for example, 6 attachments show +2.
            if (details.getAttachmentCount() > 4) {
                morePhotosCountTV.setVisibility(View.VISIBLE);
                morePhotosCountTV.setText("+" + (details.getAttachmentCount() - 4));
            } else {
                morePhotosCountTV.setVisibility(View.GONE);
            }
        } else if (MessageType.getType(details.messageType) == MessageType.VOICE_MSG) {
            // The voice file name joins this prefix and the path, and below it is compared with
            // the audioState source.
            String voiceURLPrefix = j.H0(appConfigurator, "image_url_prefix", null);
            AudioPlayerView sentVoiceMsg = (AudioPlayerView) convertView.findViewById(R.id.sentVoiceMsg);
            sentVoiceMsg.setAudioPlayInterface(appConfigurator);
            try {
                sentVoiceMsg.setFileName(voiceURLPrefix + details.voiceMessage.path);
                sentVoiceMsg.setDuration(details.voiceMessage.duration);
                if (appConfigurator.audioState != null) {
                    // Only the row whose file name matches the playing source, ignoring case,
                    // shows playback; getCurrentPosition is in milliseconds, so 12500 becomes 12
                    // seconds.
                    if (appConfigurator.audioState.player != null && ((MediaPlayer) appConfigurator.audioState.player).isPlaying()
                            && ((String) appConfigurator.audioState.source).equalsIgnoreCase(sentVoiceMsg.getFileName())) {
                        if (appConfigurator.audioState.player != null) {
                            sentVoiceMsg.showPlaying(((MediaPlayer) appConfigurator.audioState.player).getCurrentPosition() / 1000);
                        } else {
                            sentVoiceMsg.showPlaying(0);
                        }

                        // The timer is created only when the view has none, so binding the same
                        // view again does not start a second task; it runs at once and then every
                        // 1000 ms.
                        if (sentVoiceMsg.timer == null) {
                            sentVoiceMsg.timer = new Timer();
                            sentVoiceMsg.timer.schedule(new AudioProgressTask(sentVoiceMsg, 1), 0, 1000);
                        }

                    } else {
                        // Any other row, or a missing audio state, is reset to idle, which clears
                        // state a recycled view may carry.
                        sentVoiceMsg.reset();
                    }
                } else {
                    sentVoiceMsg.reset();
                }
            } catch (Exception e) {
                // On failure the message id is logged to Crashlytics before the error goes to
                // g_2.F and the view is reset.
                FirebaseCrashlytics.getInstance().log(String.valueOf(details.id));
                g_2.F("RecordingNameException", e);
                sentVoiceMsg.reset();
            }
        } else if (MessageType.getType(details.messageType) == MessageType.VIDEO_MSG) {
            ImageView photo1IV = (ImageView) convertView.findViewById(R.id.photo1IV);
            String thumbNailURLPrefix = j.H0(appConfigurator, "thumbnail_url_prefix", null);
            photo1IV.setImageDrawable(null);
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Video rows always use one square of image_max_dimension, with the thumbnail at the
            // prefix plus the path plus .png.
            int width = (int) (appConfigurator.getResources().getDimension(R.dimen.image_max_dimension));
            photo1IV.getLayoutParams().height = width;
            photo1IV.getLayoutParams().width = width;
            photo1IV.requestLayout();
            AppUtils.loadImageSimple(thumbNailURLPrefix + details.videoMessage.path + ".png", photo1IV);
        } else if (MessageType.getType(details.messageType) == MessageType.DELETED_MSG) {
            final TextView msgTV = (TextView) convertView.findViewById(R.id.msgTV);
            msgTV.setText(details.message);
        }
        // Delivery markers apply only to one's own text, image, voice and video rows; typing,
        // deleted, date and load-more rows skip them.
        if ((details.isSentByMe) && (MessageType.getType(details.messageType) == MessageType.TEXT_MSG || MessageType.getType(details.messageType) == MessageType.IMAGE_MSG || MessageType.getType(details.messageType) == MessageType.VOICE_MSG || MessageType.getType(details.messageType) == MessageType.VIDEO_MSG)) {
            TextView failedTV = (TextView) convertView.findViewById(R.id.failedTV);
            // The failed label shows for either of the two failure statuses.
            failedTV.setVisibility((details.status == MessageStatus.ERROR_FAILED || details.status == MessageStatus.CONNECTION_FAILED) ? View.VISIBLE : View.GONE);

            TextView sentTV = (TextView) convertView.findViewById(R.id.sentTV);
            sentTV.setVisibility(details.isEnabled ? View.VISIBLE : View.INVISIBLE);
            // isEnabled picks a double check mark over a single one, and isRead picks the read or
            // unread tick color.
            sentTV.setText(details.isEnabled ? "\u2713\u2713" : "\u2713");
            sentTV.setVisibility(View.VISIBLE);
            sentTV.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), (details.isRead) ? R.color.read_tick_color : R.color.unread_tick_color));
        }
        // The tag holds the row position as a string.
        convertView.setTag(position + "");
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 through 9.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {

        MessageDetails details = (MessageDetails) this.activity.conversation.visibleItems.get(position);
        // These branches must stay in step with the inflation branches in getView, or a row could
        // be handed a recycled view with the wrong layout.
        if (MessageType.getType(details.messageType) == MessageType.SHOW_ALL_MSGS) {
            return 0;
        } else if (MessageType.getType(details.messageType) == MessageType.DATE_ITEM) {
            return 1;
        } else {
            if (details.isSentByMe) {
                if (MessageType.getType(details.messageType) == MessageType.IMAGE_MSG) {
                    return 2;
                }else if (MessageType.getType(details.messageType) == MessageType.VOICE_MSG) {
                    return 3;
                } else if (MessageType.getType(details.messageType) == MessageType.VIDEO_MSG) {
                    return 4;
                } else {
                    return 5;
                }
            } else {
                if (MessageType.getType(details.messageType) == MessageType.IMAGE_MSG) {
                    return 6;
                }else if (MessageType.getType(details.messageType) == MessageType.VOICE_MSG) {
                    return 7;
                } else if (MessageType.getType(details.messageType) == MessageType.VIDEO_MSG) {
                    return 8;
                } else {
                    return 9;
                }
            }
        }
    }
}
