package app.media2;

import app.events.ReceiverHolder;
import app.events.SessionListeners;

import app.bridge.MessageDetails;
import app.bridge.VoiceMessage;
import app.bridge.VoiceUploadListener;

import app.playback.HandlerWrapper;
import app.playback.MediaUtil;

import app.callbacks.NoisyReceiver;
import app.callbacks.PlayerCallbacks;
import app.callbacks.VideoPlayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.L_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.z_2;
import androidx.work.CoroutineWorker;

import app.store.Database;
import app.store.StoreState;

import app.ads.AppUtils;
import app.compat.ColorResolver;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.logging.Log;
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
import com.inmobi.media.A0_2;
import com.inmobi.media.D4_2;
import com.inmobi.media.M8_2;
import com.inmobi.media.Q5_2;
import com.inmobi.media.Sn;
import com.inmobi.media.W1_2;
import com.inmobi.media.ci;
import com.inmobi.media.hi;
import com.inmobi.media.mo;
import com.inmobi.media.z2_2;

import app.brireza.base.BaseProgressActivity;
import app.ui.listeners.PushMessageHandler;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class TaskRunnable implements Runnable {
    public final int taskId;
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
            case 1:
                MessageDetailsActivity messageDetailsActivity = (MessageDetailsActivity) ((PushMessageHandler) target).target;
                long timeInMillis = Calendar.getInstance().getTimeInMillis() - messageDetailsActivity.audioRecorder.recordStartTime;
                if (TimeUnit.MILLISECONDS.toSeconds(timeInMillis) > 1) {
                    String str = AudioRecorder.recordingTag;
                    int recordingDuration = messageDetailsActivity.audioRecordView.getRecordingDuration();
                    String str2 = j.H0(messageDetailsActivity, "userid", "session_Prefs") + "/" + System.currentTimeMillis() + ".mp4";
                    MessageDetails messageDetailsC = messageDetailsActivity.conversation.createMessage(messageDetailsActivity, str, app.model.MessageType.VOICE_MSG, null, recordingDuration, false);
                    VoiceMessage voiceMessage = messageDetailsC.voiceMessage;
                    voiceMessage.duration = recordingDuration;
                    messageDetailsC.view = messageDetailsActivity;
                    voiceMessage.message = messageDetailsC;
                    String accessKey = ((MyApplication) messageDetailsActivity.getApplication()).cachedAppId;
                    String secretKey = ((MyApplication) messageDetailsActivity.getApplication()).cachedLanguage;
                    String strH0 = j.H0(messageDetailsActivity, "linode_end_point", null);
                    String strH02 = j.H0(messageDetailsActivity, "linode_bucket", null);
                    if (accessKey == null || secretKey == null || strH0 == null || strH02 == null) {
                        voiceMessage.message.resendVoice();
                        AppUtils.logAnalyticsEvent(messageDetailsActivity, "missing_linode_data");
                    } else {
                        ClientConfiguration clientConfiguration = new ClientConfiguration();
                        clientConfiguration.b = 3;
                        clientConfiguration.f = 300000;
                        clientConfiguration.e = 300000;
                        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(accessKey, secretKey);
                        AmazonS3Client amazonS3Client = new AmazonS3Client(basicAWSCredentials, RegionUtils.a(Regions.US_EAST_1.getName()), clientConfiguration);
                        amazonS3Client.q(strH0);
                        Log log = TransferUtility.f;
                        TransferUtility.Builder builder = new TransferUtility.Builder();
                        builder.b = messageDetailsActivity.getApplicationContext();
                        builder.a = amazonS3Client;
                        TransferUtility transferUtilityA = builder.a();
                        File file = new File(messageDetailsC.message);
                        if (!file.exists()) {
                            com.facebook.appevents.g_2.F("s3FileUpload", new Exception("file does not exist"));
                        }
                        if (file.isDirectory()) {
                            com.facebook.appevents.g_2.F("s3FileUpload", new Exception("file is directory"));
                        }
                        try {
                            transferUtilityA.d(strH02, str2, file, new ObjectMetadata(), CannedAccessControlList.PublicRead).a(new VoiceUploadListener(voiceMessage, messageDetailsC, str2));
                            TransferState state = TransferState.WAITING;
                        } catch (IllegalArgumentException e) {
                            com.facebook.appevents.g_2.F("s3FileUpload", e);
                        }
                    }
                    messageDetailsActivity.messageAdapter.notifyDataSetChanged();
                    messageDetailsActivity.scrollToBottom();
                }
                return;
            case 2:
                A0_2.a((A0_2) target);
                return;
            case 3:
                D4_2.a((D4_2) target);
                return;
            case 4:
                M8_2.a((Q5_2) target);
                return;
            case 5:
                Sn.c((Sn) target);
                return;
            case 6:
                W1_2.a((W1_2) target);
                return;
            case 7:
                ci.a((ci) target);
                return;
            case 8:
                hi.a((hi) target);
                return;
            case 9:
                mo.a((mo) target);
                return;
            case 10:
                z2_2.a((z2_2) target);
                return;
            case 11:
                ReceiverHolder receiverHolder = (ReceiverHolder) target;
                ((Context) receiverHolder.context).unregisterReceiver((NoisyReceiver) receiverHolder.receiver);
                return;
            case 12:
                NoisyReceiver noisyReceiver = (NoisyReceiver) target;
                if (noisyReceiver.config.enabled) {
                    PlayerCallbacks playerCallbacks = noisyReceiver.callbacks;
                    int i3 = VideoPlayer.DEFAULT_VALUE;
                    playerCallbacks.player.updatePlayState(3, false);
                }
                break;
            case 13:
                int i4 = VideoPlayer.DEFAULT_VALUE;
                VideoPlayer videoPlayer = (VideoPlayer) target;
                String str3 = MediaUtil.tag;
                AudioManager audioManager = app.locale.AppUtils.getAudioManager(videoPlayer.context);
                Integer numGenerateAudioSessionId = audioManager.generateAudioSessionId();
                SessionListeners sessionListeners = videoPlayer.sessionListeners;
                sessionListeners.audioSessionId = numGenerateAudioSessionId;
                app.playback.ConversationDao conversationDao = new app.playback.ConversationDao(sessionListeners, numGenerateAudioSessionId, 0);
                HandlerWrapper handlerWrapper = (HandlerWrapper) sessionListeners.handlerWrapper;
                if (handlerWrapper.handler.getLooper().getThread().isAlive()) {
                    handlerWrapper.post(conversationDao);
                    break;
                }
                break;
            case 14:
                ((androidx.activity.l_2) target).invalidateMenu();
                return;
            case 15:
                androidx.activity.k_2 activityTask = (androidx.activity.k_2) target;
                Runnable runnable = activityTask.c;
                if (runnable != null) {
                    runnable.run();
                    activityTask.c = null;
                }
                break;
            case 16:
                androidx.activity.m_2.a((androidx.activity.m_2) target);
                return;
            case 17:
                L_2 lifecycleOwner = (L_2) target;
                int i5 = lifecycleOwner.c;
                z_2 registry = lifecycleOwner.g;
                if (i5 == 0) {
                    lifecycleOwner.d = true;
                    registry.f(o_2.ON_PAUSE);
                }
                if (lifecycleOwner.b == 0 && lifecycleOwner.d) {
                    registry.f(o_2.ON_STOP);
                    lifecycleOwner.e = true;
                }
                break;
            case 18:
                CoroutineWorker.a((CoroutineWorker) target);
                return;
            case 19:
                app.analytics.ConfigLocator configLocator = (app.analytics.ConfigLocator) target;
                configLocator.sendEvent(configLocator.currentEventTime(), 1028, new app.analytics.ConversationDao(20));
                configLocator.listeners.release();
                break;
            case 20:
                Database database = (Database) target;
                if (database.elapsedTime >= 300000L) {
                    ((StoreState) database.owner.state).refreshRequested = true;
                    database.elapsedTime = 0L;
                }
                break;
            case 21:
                ((app.ads.PrefsCommitter) target).editor.commit();
                return;
            case 22:
                View view = (View) target;
                ColorResolver.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 23:
                int i6 = DeactivatedLoginActivity.DEFAULT_VALUE;
                BaseProgressActivity baseProgressActivity = (DeactivatedLoginActivity) target;
                baseProgressActivity.attachAppListener(baseProgressActivity);
                break;
            case 24:
                int i7 = MainActivity.DEFAULT_FRAGMENT;
                MainActivity mainActivity = (MainActivity) target;
                com.facebook.appevents.o_2.M(mainActivity);
                Intent intent = new Intent(mainActivity.getApplicationContext(), (Class<?>) StartActivity.class);
                intent.putExtra("show_pwd", false);
                intent.putExtra("from_logout", true);
                intent.addFlags(335577088);
                mainActivity.startActivity(intent);
                mainActivity.finish();
                return;
            case 25:
                ((MainActivity) ((androidx.fragment.app.j) target).e).busy = false;
                return;
            case 26:
                PhotosEditActivity photosEditActivity = (PhotosEditActivity) target;
                photosEditActivity.photoList.setSelection(photosEditActivity.photoAdapter.getCount() - 1);
                return;
            case 27:
                int i8 = SplashActivity.DEFAULT_INT;
                SplashActivity splashActivity = (SplashActivity) target;
                com.facebook.appevents.o_2.M(splashActivity);
                Intent intent2 = new Intent(splashActivity.getApplicationContext(), (Class<?>) StartActivity.class);
                intent2.putExtra("show_pwd", false);
                splashActivity.startActivity(intent2);
                splashActivity.finish();
                return;
            case 28:
                int i9 = ValidationActivity.defaultCode;
                ValidationActivity validationActivity = (ValidationActivity) target;
                com.facebook.appevents.o_2.M(validationActivity);
                Intent intent3 = new Intent(validationActivity, (Class<?>) StartActivity.class);
                intent3.putExtra("show_pwd", false);
                intent3.addFlags(335577088);
                validationActivity.startActivity(intent3);
                validationActivity.finish();
                return;
            default:
                ((com.facebook.f_2) target).a();
                return;
        }
    }
}
