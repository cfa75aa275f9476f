/*
 * Runs one of several small UI or recording actions on a stored target object, picked by an
 * integer task id at construction, so a single Runnable type can be posted for many different
 * jobs. The id decides which type the target is cast to, so creating an instance with a target of
 * the wrong type fails with a ClassCastException only when run executes. The largest job finishes
 * a voice recording, adds it to the conversation as an unsent message, and starts an S3-style
 * upload whose progress goes to a VoiceUploadListener.
 */
package app.media2;

import app.bridge.MessageDetails;
import app.bridge.VoiceMessage;
import app.bridge.VoiceUploadListener;

import android.content.Context;
import android.content.Intent;

import app.ads.AppUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.activities.DeactivatedLoginActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;
import com.brireza.activities.ValidationActivity;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.j;

import app.brireza.base.BaseProgressActivity;
import app.ui.listeners.PushMessageHandler;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run; any id without a matching case makes run do nothing.
     */
    public final int taskId;
    /**
     * Its required type depends on taskId: for example AudioRecorder for 0, PushMessageHandler for
     * 1, MainActivity for 24 and 25.
     */
    public final Object target;

    public TaskRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Runnable ids 0-28
        switch (taskId) {
            case 0:
                ((AudioRecorder) target).stopRecording();
                ((AudioRecorder) target).recorderThread.quitSafely();
                return;
            // The activity is not the target itself but the target field of the PushMessageHandler
            // passed in.
            case 1:
                MessageDetailsActivity messageDetailsActivity = (MessageDetailsActivity) ((PushMessageHandler) target).target;
                long timeInMillis = Calendar.getInstance().getTimeInMillis() - messageDetailsActivity.audioRecorder.recordStartTime;
                // toSeconds truncates, so 1999 ms gives 1 and the recording is dropped, while 2000
                // ms gives 2 and it is sent; only recordings of at least two whole seconds pass.
                if (TimeUnit.MILLISECONDS.toSeconds(timeInMillis) > 1) {
                    String str = AudioRecorder.recordingTag;
                    int recordingDuration = messageDetailsActivity.audioRecordView.getRecordingDuration();
                    // Builds a unique object key under the value from j.H0 for "userid", ending in
                    // a random UUID and ".mp4".
                    String str2 = j.H0(messageDetailsActivity, "userid", "session_Prefs") + "/" + UUID.randomUUID() + ".mp4";
                    // The message is added as unsent before any upload starts, so it shows in the
                    // list even if the upload never begins.
                    MessageDetails messageDetailsC = messageDetailsActivity.conversation.addNonSentMessage(messageDetailsActivity, str, app.model.MessageType.VOICE_MSG, null, recordingDuration, false);
                    VoiceMessage voiceMessage = messageDetailsC.voiceMessage;
                    voiceMessage.duration = recordingDuration;
                    messageDetailsC.view = messageDetailsActivity;
                    voiceMessage.message = messageDetailsC;
                    String accessKey = ((MyApplication) messageDetailsActivity.getApplication()).cachedAppId;
                    String secretKey = ((MyApplication) messageDetailsActivity.getApplication()).cachedLanguage;
                    String strH0 = j.H0(messageDetailsActivity, "linode_end_point", null);
                    String strH02 = j.H0(messageDetailsActivity, "linode_bucket", null);
                    // Any missing credential, endpoint or bucket skips the upload, marks the voice
                    // message for resend and records an analytics event instead.
                    if (accessKey == null || secretKey == null || strH0 == null || strH02 == null) {
                        voiceMessage.message.resendVoice();
                        AppUtils.logAnalyticsEvent(messageDetailsActivity, "missing_linode_data");
                    } else {
                        ClientConfiguration clientConfiguration = new ClientConfiguration();
                        // Allows three retries, and both timeouts are 300000 ms, which is five
                        // minutes.
                        clientConfiguration.setMaxErrorRetry(3);
                        clientConfiguration.setConnectionTimeout(300000);
                        clientConfiguration.setSocketTimeout(300000);
                        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(accessKey, secretKey);
                        // The client is given the US_EAST_1 region, but the endpoint set next
                        // replaces where requests actually go.
                        AmazonS3Client amazonS3Client = new AmazonS3Client(basicAWSCredentials, RegionUtils.getRegion(Regions.US_EAST_1.getName()), clientConfiguration);
                        amazonS3Client.setEndpoint(strH0);
                                                TransferUtility.Builder builder = TransferUtility.builder();
                        builder.context(messageDetailsActivity.getApplicationContext());
                        builder.s3Client(amazonS3Client);
                        TransferUtility transferUtilityA = builder.build();
                        // The message text of the new entry is treated as the local file path of
                        // the recording.
                        File file = new File(messageDetailsC.message);
                        // Neither this check nor the directory check below ends the method; the
                        // upload is still attempted.
                        if (!file.exists()) {
                            com.facebook.appevents.g_2.F("s3FileUpload", new Exception("file does not exist"));
                        }
                        if (file.isDirectory()) {
                            com.facebook.appevents.g_2.F("s3FileUpload", new Exception("file is directory"));
                        }
                        try {
                            // Uploads with public-read access under key str2; the listener gets
                            // the key so it can link the stored object to the message.
                            transferUtilityA.upload(strH02, str2, file, new ObjectMetadata(), CannedAccessControlList.PublicRead).setTransferListener(new VoiceUploadListener(voiceMessage, messageDetailsC, str2));
                        } catch (IllegalArgumentException e) {
                            com.facebook.appevents.g_2.F("s3FileUpload", e);
                        }
                    }
                    // Runs in both branches so the newly added message appears and the list
                    // scrolls to it.
                    messageDetailsActivity.messageAdapter.notifyDataSetChanged();
                    messageDetailsActivity.scrollToBottom();
                }
                return;
            case 23:
                BaseProgressActivity baseProgressActivity = (DeactivatedLoginActivity) target;
                baseProgressActivity.attachAppListener(baseProgressActivity);
                break;
            case 24:
                MainActivity mainActivity = (MainActivity) target;
                com.facebook.appevents.o_2.M(mainActivity);
                Intent intent = new Intent(mainActivity.getApplicationContext(), (Class<?>) StartActivity.class);
                intent.putExtra("show_pwd", false);
                intent.putExtra("from_logout", true);
                // Same flags as in case 28; case 27 starts StartActivity without adding any.
                intent.addFlags(335577088);
                mainActivity.startActivity(intent);
                mainActivity.finish();
                return;
            case 25:
                ((MainActivity) target).busy = false;
                return;
            case 26:
                PhotosEditActivity photosEditActivity = (PhotosEditActivity) target;
                // Selects the last photo; with an empty adapter the position passed is -1.
                photosEditActivity.photoList.setSelection(photosEditActivity.photoAdapter.getCount() - 1);
                return;
            case 27:
                SplashActivity splashActivity = (SplashActivity) target;
                com.facebook.appevents.o_2.M(splashActivity);
                Intent intent2 = new Intent(splashActivity.getApplicationContext(), (Class<?>) StartActivity.class);
                intent2.putExtra("show_pwd", false);
                splashActivity.startActivity(intent2);
                splashActivity.finish();
                return;
            case 28:
                ValidationActivity validationActivity = (ValidationActivity) target;
                com.facebook.appevents.o_2.M(validationActivity);
                Intent intent3 = new Intent(validationActivity, (Class<?>) StartActivity.class);
                intent3.putExtra("show_pwd", false);
                intent3.addFlags(335577088);
                validationActivity.startActivity(intent3);
                validationActivity.finish();
                return;
        }
    }
}
