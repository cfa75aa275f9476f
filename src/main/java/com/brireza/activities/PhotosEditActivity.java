/*
 * Lets the user manage their photos ("snaps"): it loads the list from the server, shows it in a
 * ListView, and adds new photos from the gallery, the camera or images shared into the app. Each
 * added image is handed to MediaBackgroundTask. detectFaces scales a bitmap, encodes it as JPEG
 * and runs ML Kit face detection. confirmAndUpload may warn when no face was found,
 * recognizeTextThenUpload can run text recognition, and uploadSnap sends the bytes with
 * SnapUploadTask. Server replies come back through onResponse, which refetches the list after an
 * upload and redraws the list, footer and add buttons; launchWithRules can put a rules dialog
 * before a source, and its dismissal resumes the launch.
 */
package com.brireza.activities;

import com.brireza.R;
import app.ads.AppUtils;
import dialogs.DialogUtils;


import app.brireza.base.BaseActivity;
import app.brireza.base.MultiTypeAdapter;
import app.navigation.PhotoRulesDialog;
import app.navigation.RuleDismissListener;
import app.media.MediaBackgroundTask;
import app.service.ServiceRequestTask;
import tasks.SnapUploadTask;
import app.media2.TaskRunnable;
import app.support.MediaServiceDependencies;

import net.ApiResponse;
import api.RequestType;
import api.ResultCode;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import org.json.JSONObject;
import callbacks.RecognitionCallback;
import permissions.PermissionCallbacks;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotosEditActivity extends BaseActivity implements RuleDismissListener, PermissionCallbacks {

    /**
     * Sources a photo can come from. The value is the position passed to launchSource and
     * launchWithRules, where 0 opens the picker, 1 the camera, and other values do nothing.
     */
    public enum PhotoSource {
        GALLERY(0),
        CAMERA(1),
        FACEBOOK(2),
        INSTAGRAM(3);

        final int value;
        PhotoSource(int value) {
            this.value = value;
        }
    }
    public static final int LAUNCH_CAMERA = 0;
    public ListView photoList;
    public ArrayList<SnapItem> snapList;
    public MultiTypeAdapter photoAdapter;
    public JSONArray snapsArray;
    public int pageLimit;
    public ImageButton cameraButton, galleryButton;
    public MaterialSwitch favoriteSwitch;

    /**
     * One-shot flag, set from the "scroll_to_last" extra or after an upload, and cleared by
     * refreshPhotos once the scroll has been posted.
     */
    public boolean scrollToLast = false;
    public MediaServiceDependencies photoPicker;
    /**
     * Output URI for the camera app. It must still be set when onActivityResult runs, which gives
     * up without it.
     */
    public Uri cameraImageUri = null;
    public Bitmap pendingBitmap = null;
    public ActivityResultLauncher<Intent> activityLauncher;
    public Intent launchIntent = null;

    /**
     * blocked hides the add bar and skips the footer and empty-list message in onResponse. It is
     * reset on each list reply and becomes true only from the reply's "blocked" field.
     */
    public boolean reviewMsg = false, blocked = false;
    /**
     * noFacesError enables the no-face warning in confirmAndUpload. pendingFaceCheck suppresses
     * that warning while true and is reset on every onActivityResult.
     */
    public boolean noFacesError = false, pendingFaceCheck = false;
    public String deleteWarning, deleteActiveWarning;
    /**
     * Detection start time set by detectFaces. confirmAndUpload turns it into an elapsed time and
     * resets it to 0, where 0 means nothing is being timed.
     */
    public long startTimeMillis = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_photos);
        setActionBarTitle(getString(R.string.photo_gallery));
        enableHomeButton();
        photoPicker = new MediaServiceDependencies(this, 5);
        // The result launcher is not registered when this runs as RegisterThirdStepActivity, so
        // activityLauncher stays null there.
        if (!(this instanceof RegisterThirdStepActivity)) {
            activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PhotoPickResultListener(this));
        }

        cameraButton = findViewById(R.id.buttonPhotosAddCamera);
        galleryButton = findViewById(R.id.buttonPhotosAddGallery);
        favoriteSwitch = findViewById(R.id.switchFavorite);

        // One listener instance serves both add buttons.
        PhotoEditOptionsListener pho = new PhotoEditOptionsListener(this);
        cameraButton.setOnClickListener(pho);
        galleryButton.setOnClickListener(pho);

        photoList = findViewById(2131362378);
        favoriteSwitch.setChecked(false);

        if (getIntent().getExtras() != null) /*scrolling to last added photo*/
            scrollToLast = getIntent().getExtras().getBoolean("scroll_to_last", false);

        snapList = new ArrayList<>();

        // If the call keyed by "image_path" returns a string, it becomes cameraImageUri, giving
        // onActivityResult a URI to load. launchSource passes the same key with each new camera
        // URI. Any exception leaves the URI null.
        try {
            String imageUri = com.facebook.appevents.j.H0(this, "image_path", null);
            if (imageUri != null) {
                cameraImageUri = Uri.parse(imageUri);
            }
        } catch (Exception f) {
            com.facebook.appevents.g_2.F("cameraException4", f);
        }

        launchIntent = getIntent();
        // The no-face warning is on unless the stored "no_faces_err" flag is false.
        noFacesError = getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("no_faces_err", true);

        // The list is requested at once. Its GET_MY_SNAPS reply arrives in onResponse, which hides
        // this progress dialog.
        showProgressDialog();
        HashMap<String, String> posts1 = new HashMap<>();
        app.util.AppUtils.addAuthParams(this, posts1, "50");
        new ServiceRequestTask(posts1, this, RequestType.GET_MY_SNAPS).execute();

    }

    /**
     * The adapter is built over snapList on the first call and only notified afterwards. Later
     * changes must therefore go into snapList or the adapter, not into a replacement list.
     */
    public final void refreshPhotos() {
        if (photoAdapter == null) {
            photoAdapter = new MultiTypeAdapter(this, this, snapList);
            photoList.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
            // Only the registration subclass refreshes its options menu when the list changes.
            try {
                if (this instanceof RegisterThirdStepActivity) invalidateOptionsMenu();
            } catch (Exception ignored) {com.facebook.appevents.g_2.E0(ignored);}
        }

        // The flag is cleared before posting, so a later refresh does not scroll again. Posting to
        // the list runs the scroll after its pending layout.
        if (scrollToLast) {
            scrollToLast = false;
            photoList.post(new TaskRunnable(this, 26));
        }
    }

    /**
     * Handles every server reply for this screen. A failed reply only closes the progress dialog
     * and returns, skipping the view updates and super.onResponse. An upload reply starts a fresh
     * list request instead of updating views, and the list reply that follows also scrolls to the
     * last item.
     */
    @Override
    public final void onResponse(ApiResponse dr, JSONObject json) {

        hideProgressDialog();

        if ((ResultCode) dr.resultCode != ResultCode.SUCCESS) {
            return;
        }
        RequestType requestType = (RequestType) dr.requestType;
        if (requestType == RequestType.UPLOAD_SNAP) {
            scrollToLast = true;
            showProgressDialog();
            HashMap<String, String> posts1 = new HashMap<>();
            app.util.AppUtils.addAuthParams(this, posts1, "50");
            new ServiceRequestTask(posts1, this, RequestType.GET_MY_SNAPS).execute();
            return;
        }

        // List replies and default-photo replies both carry the full list, so they share one
        // rebuild.
        if (requestType == RequestType.GET_MY_SNAPS || requestType == RequestType.SET_DEFAULT_SNAP) {
            try {
                int optionFlags = json.getInt("fav_option");
                // The switch reflects fav_option > 0. On the first reply no checked-change
                // listener is attached yet, so applying the server state does not fire one; a new
                // listener is attached after every such reply.
                favoriteSwitch.setChecked(optionFlags > 0);
                favoriteSwitch.setOnCheckedChangeListener(new PhotoEditOptionsListener(this));

                pageLimit = json.getInt("limit");
                // A limit of 0 becomes 20. Otherwise 0 >= 0 below would mark even an empty list as
                // full and hide the add bar.
                if (pageLimit == 0) pageLimit = 20;
                if (snapList == null) {
                    snapList = new ArrayList<>();
                } else if (photoAdapter != null) {
                    photoAdapter.clear();
                }
                if (json.has("snaps")) {
                    snapsArray = json.getJSONArray("snaps");
                    for (int i = 0; i < snapsArray.length(); i++) {
                        JSONObject item = snapsArray.getJSONObject(i);
                        SnapItem snap = new SnapItem();
                        snap.id = item.getString("id");
                        snap.label = item.getString("tnpicture");
                        // "active" counts as selected when it is "Y" in any case; "default_pic" is
                        // stored as visible.
                        snap.selected = item.getString("active").equalsIgnoreCase("Y");
                        snap.visible = item.getBoolean("default_pic");
                        snapList.add(snap);
                    }
                }
                // Both delete-confirmation texts come from the reply's "strs" object. A reply
                // without it keeps the previous texts.
                if(json.has("strs")) {
                    JSONObject strs = json.getJSONObject("strs");
                    deleteWarning = strs.getString("delete");
                    deleteActiveWarning = strs.getString("delete_active");
                }

                refreshPhotos();

                blocked = false;
                if (json.has("blocked")) blocked = json.getBoolean("blocked");

                // A non-empty last-upload error is shown with its br tags replaced, and in that
                // case shared images in the launch intent are left for a later reply.
                // handleSharedIntent runs only when there is no such error.
                if (json.has("last_upload_snap_error") && json.getString("last_upload_snap_error").length() > 0) {
                    DialogUtils.showSimpleDialog(this, AppUtils.replaceBrTags(json.getString("last_upload_snap_error")));
                } else {
                    handleSharedIntent();
                }

                if (json.has("review_msg")) reviewMsg = json.getBoolean("review_msg");

            } catch (Exception e) {
                com.facebook.appevents.g_2.I0(e);
            }

        } else if (requestType == RequestType.DELETE_SNAP) {

            // Only the first entry whose numeric id matches is removed, and only through the
            // adapter. A non-numeric id throws into the catch, which also skips refreshPhotos.
            try {
                int id = json.getInt("deleted_snap");
                for (int i = 0; i < snapList.size(); i++) {
                    if (Integer.parseInt(snapList.get(i).id) == id) {
                        if (photoAdapter != null) {
                            photoAdapter.remove(snapList.get(i));
                        }
                        break;
                    }
                }
                refreshPhotos();

            } catch (Exception e) {
                com.facebook.appevents.g_2.I0(e);
            }
        }

        // A delete reply does not change blocked, so the value from the latest list reply applies.
        // The rejected-photo message is visible exactly when the list is empty.
        if (!blocked) {
            if (!AppUtils.isEmptyValue(getString(R.string.photo_footer))) {
                ((TextView) findViewById(R.id.textViewFooter)).setText(R.string.photo_footer);
            }

            findViewById(R.id.textViewRejectedMessage).setVisibility(snapList.size() == 0 ? View.VISIBLE : View.GONE);

        }

        // Example: with a limit of 20 and 20 photos, maxReached is true, so the add bar is hidden
        // and the load-more button shown. With 19 photos, the add bar shows unless blocked, and
        // load-more is hidden.
        boolean maxReached = snapList.size() >= pageLimit;
        if (maxReached || blocked) {
            findViewById(R.id.linearLayoutPhotosBottom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.linearLayoutPhotosBottom).setVisibility(View.VISIBLE);
        }
        if (maxReached) {
            findViewById(R.id.loadMoreButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.loadMoreButton).setVisibility(View.GONE);
        }

        super.onResponse(dr, json);
    }


    @Override
    public final void onBackPressed() {
        // Always reports RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result clears pendingFaceCheck, so the next image can show the no-face
        // warning again.
        pendingFaceCheck = false;
        // Request code 1 is the camera capture started in launchSource. Other codes go to the base
        // class.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Without the output URI there is nothing to load, so only the progress dialog is
            // closed.
            if (cameraImageUri == null) {
                hideProgressDialog();
                return;
            }
            showProgressDialog();

            MediaBackgroundTask asyncTask = new MediaBackgroundTask(this, this, cameraImageUri);
            asyncTask.execute();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Imports images shared into the app through the launch intent: one for ACTION_SEND, and up to
     * ten for ACTION_SEND_MULTIPLE, each loaded by its own MediaBackgroundTask. Non-image types,
     * and actions other than these two, load nothing.
     */
    public final void handleSharedIntent() {
        final int MAX_UPLOAD_COUNT = 10;
        if (launchIntent == null) return;
        String action = launchIntent.getAction();
        if (action == null) return;
        String type = launchIntent.getType();
        if (type == null) return;

        if (Intent.ACTION_SEND.equals(action)) {
            if (type.startsWith("image/")) {
                Uri imageUri = launchIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                showProgressDialog();
                MediaBackgroundTask asyncTask = new MediaBackgroundTask(this, this, imageUri);
                asyncTask.execute();
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (type.startsWith("image/")) {
                ArrayList<Uri> imageUris = launchIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    // Example: 14 shared images give uploadCount = 10, so only the first ten are
                    // loaded; 3 images give 3.
                    int uploadCount = Math.min(MAX_UPLOAD_COUNT, imageUris.size());
                    for (int z = 0; z < uploadCount; z++) {
                        Uri uri = imageUris.get(z);
                        showProgressDialog();
                        MediaBackgroundTask asyncTask = new MediaBackgroundTask(this, this, uri);
                        asyncTask.execute();
                    }
                }
            }
        }
        // Cleared after handling so a later list reply, such as the one after each upload, does
        // not import the same images again. The early returns above leave it set.
        launchIntent = null;
    }

    /**
     * Called by MediaBackgroundTask (type 3) on its worker thread when the picked image could not be
     * loaded: closes the progress dialog on the UI thread and tells the user.
     */
    public final void onImageLoadFailed() {
        runOnUiThread(() -> {
            hideProgressDialog();
            android.widget.Toast.makeText(this, R.string.something_wrong, android.widget.Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Prepares a bitmap for upload. It caps the longer side at 900 pixels while keeping the aspect
     * ratio, encodes the result as JPEG at quality 100, and runs ML Kit face detection when the
     * "ml_facial" setting allows it. FaceDetectListener gets both success and failure, together
     * with the JPEG bytes and scaled bitmap. Without detection, or when the detector throws
     * SecurityException, confirmAndUpload is called directly with faceChecked true.
     */
    public static void detectFaces(PhotosEditActivity activity, Bitmap b) {
        int max = 900;
        int nwidth = b.getWidth();
        int nheight = b.getHeight();
        // Example: 1800x1200 is wider than tall, so height becomes 1200*900/1800 = 600 and width
        // 900. 600x1500 gives width 600*900/1500 = 360 and height 900. Integer division rounds
        // down, and a bitmap within 900 on both sides keeps its size.
        if (nwidth > max || nheight > max) {
            if (nwidth > nheight)  {
                nheight = (nheight * (max))/nwidth ;
                nwidth = (max) ;
            } else {
                nwidth = (nwidth * (max))/nheight;
                nheight = (max) ;
            }
        }

        // The scaled bitmap feeds both the upload bytes and detection, so the full-size original
        // is not sent.
        Bitmap bitmap = Bitmap.createScaledBitmap(b, nwidth, nheight, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        activity.showProgressDialog();
        byte[] byteArray = stream.toByteArray();
        // Detection settings come from the "sharedPreference" store. Detection defaults to on,
        // minimum face size to 0.1 and performance mode to 2.
        boolean enabled = activity.getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("ml_facial", true);
        if (enabled) {

            float defaultFaceMinSize = activity.getSharedPreferences("sharedPreference", MODE_PRIVATE).getFloat("ml_min_face_size", 0.1f);

            int defaultPerformanceOption = activity.getSharedPreferences("sharedPreference", MODE_PRIVATE).getInt("ml_perform", 2);

            // Marks the start of detection so confirmAndUpload can report how long it took.
            activity.startTimeMillis = Calendar.getInstance().getTimeInMillis();

            try {
                FaceDetectorOptions options = new FaceDetectorOptions.Builder().setPerformanceMode(defaultPerformanceOption).setMinFaceSize(defaultFaceMinSize).build();

                FaceDetection.getClient(options).process(InputImage.fromBitmap(bitmap, 0))
                        .addOnSuccessListener(new FaceDetectListener(activity, byteArray, bitmap))
                        .addOnFailureListener(new FaceDetectListener(activity, byteArray, bitmap));
            } catch (SecurityException ex) {
                // If the detector cannot be used because of a SecurityException, the photo goes on
                // as if faces had been checked, which skips the no-face warning.
                activity.confirmAndUpload(byteArray, bitmap, "", true);
            }
        } else {
            activity.confirmAndUpload(byteArray, bitmap, "", true);
        }
    }

    /**
     * Starts the source for a PhotoSource value. The gallery goes through photoPicker, with
     * PhotoPickResultListener receiving the choice; finishing and destroyed states are only
     * recorded as analytics events, and the launch still proceeds.
     */
    public final void launchSource(int pos) {
        if (pos == PhotoSource.GALLERY.value) {
            AppUtils.logAnalyticsEvent(this, "Photos Edit startPhotoLibrary");
            if (isFinishing()) {
                AppUtils.logAnalyticsEvent(this, "PhotosEdit_launcher_isFinishing");
            }
            if (isDestroyed()) {
                AppUtils.logAnalyticsEvent(this, "PhotosEdit_launcher_isDestroyed");
            }
            photoPicker.launchPicker(this, new PhotoPickResultListener(this));

        } else if (pos == PhotoSource.CAMERA.value) {
            try {
                AppUtils.logAnalyticsEvent(this, "photo_camera");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new output URI is created for each capture. EXTRA_OUTPUT makes the camera app
                // write the full image there, and onActivityResult loads it under request code 1.
                cameraImageUri = AppUtils.createImageUri(this);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(intent, 1);

                // Exceptions, including having no app that handles the capture intent, are caught
                // so the screen stays open.
                com.facebook.appevents.j.Q(this, null, "image_path", cameraImageUri.toString());
            } catch (Exception e51) {
                //here we are logging the exception
                com.facebook.appevents.g_2.F("cameraException3", e51);
            }
        } else if (pos == PhotoSource.INSTAGRAM.value) {
            // no action for this source
        }
    }

    /**
     * A missing adapter counts as empty, so before the first list reply any launch from a
     * non-registration screen shows the rules dialog.
     */
    public final boolean isListEmpty(){
        if (photoAdapter == null || photoAdapter.getCount() == 0) return true;
        return false;
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList perms) {
        // Request code 3 is the camera permission. The camera starts only when the CAMERA check
        // also passes, and it goes through the rules check first.
        if (requestCode == 3 && com.facebook.appevents.g_2.o0(this, "android.permission.CAMERA")) {
            boolean listEmpty = isListEmpty();
            launchWithRules(PhotoSource.CAMERA.value, listEmpty);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List perms) {
        // Code 3 explains the camera permission and 4 the image-picker permission; other codes
        // show nothing.
        if (com.facebook.appevents.g_2.g1(this, perms)) {
            if (requestCode == 3) DialogUtils.showOkDialog(this, getString(R.string.app_camera_permission));
            else if (requestCode == 4) DialogUtils.showOkDialog(this, getString(R.string.app_image_picker_permission));
        }
    }

    /**
     * Runs ML Kit text recognition on the bitmap when "photos_text_recog" is on, which it is not
     * by default. RecognitionCallback holds the bytes, text, flag and elapsed time, and handles
     * both success and failure. With recognition off, the bytes are uploaded at once without
     * extras.
     */
    public final void recognizeTextThenUpload(byte[] byteArray, Bitmap b, String text, boolean faceChecked, long l) {
        boolean enabled = getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("photos_text_recog", false);
        if (enabled) {
            Bitmap pic = b;
            RecognitionCallback callback = new RecognitionCallback();
            callback.activity = this;
            callback.imageBytes = byteArray;
            callback.text = text;
            callback.faceChecked = faceChecked;
            callback.startTime = l;

            Task result = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(InputImage.fromBitmap(pic, 0))
                .addOnSuccessListener(callback)
                .addOnFailureListener(callback);

            // If no task came back, the photo is still uploaded, without recognition extras.
            if (result == null) {
                uploadSnap(byteArray, null, text, faceChecked, l);
                com.facebook.appevents.g_2.F("detectTextFromImageException", new NullPointerException("can't process null Bitmap"));
            }
        } else {
            uploadSnap(byteArray, null, text, faceChecked, l);
        }
    }

    /**
     * Sends the JPEG bytes as a stream through SnapUploadTask, with this activity as the listener.
     * Text, elapsed time, face flag and extras travel on the task.
     */
    public final void uploadSnap(byte[] byteArray, JSONObject extras, String text, boolean faceChecked, long l) {
        ByteArrayInputStream stream = new ByteArrayInputStream(byteArray);
        SnapUploadTask uploadTask = new SnapUploadTask();
        RequestType requestType = RequestType.UPLOAD_SNAP;
        uploadTask.listener = this;
        // The response starts as FAILURE with type UPLOAD_SNAP. Unless it is changed to SUCCESS
        // before reaching onResponse, that method returns early and the list is not refetched.
        ApiResponse response = new ApiResponse(5, false);
        uploadTask.response = response;
        response.resultCode = ResultCode.FAILURE;
        response.requestType = requestType;
        uploadTask.inputStream = stream;
        uploadTask.text = text;
        uploadTask.elapsedMillis = l;
        uploadTask.faceChecked = faceChecked;
        uploadTask.extras = extras;
        // The thread-pool executor lets several uploads run side by side, for example after a
        // multi-image share, instead of queuing on AsyncTask's serial default executor.
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** "No" on the no-face warning (ClickDispatcher kind 29): the photo is not uploaded. */
    public final void closeWarning() {
        hideProgressDialog();
    }

    /**
     * Final gate before upload. The elapsed detection time comes from startTimeMillis: started at
     * 1000 ms and arriving at 1350 ms gives 350, while a start of 0 gives 0. When faceChecked is
     * false, the warning is enabled and no check is pending, a dialog asks the user. Its positive
     * button goes to NoFaceWarnClickListener with the image data and elapsed time, and its
     * negative button dispatches kind 29. Otherwise the image goes on to recognizeTextThenUpload.
     */
    public final void confirmAndUpload(byte[] byteArray, Bitmap b, String text, boolean faceChecked) {
        long l = 0;
        if (startTimeMillis > 0L) {
            l = Calendar.getInstance().getTimeInMillis() - startTimeMillis;
        }
        // Reset here so a later image that skipped detection reports 0 instead of a stale time.
        startTimeMillis = 0L;
        if (!faceChecked && noFacesError && !pendingFaceCheck) {
            String msg = getString(R.string.photo_face_warning);
             String url = null;
             String posBtn = getString(R.string.ok_btn);
             String negBtn = getString(R.string.cancel_btn);
             NoFaceWarnClickListener posListener = new NoFaceWarnClickListener(this, byteArray, b, text, l);
             app.ui.actions.ClickDispatcher negListener = new app.ui.actions.ClickDispatcher(this, 29);
             DialogUtils.createCustomDialog(this, msg, url,
                     R.drawable.ic_error_outline_black_24dp, posBtn, negBtn, posListener, negListener, true, false, false, false);
        } else {
            recognizeTextThenUpload(byteArray, b, text, false, l);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.facebook.appevents.g_2.T0(requestCode, permissions, grantResults, this);
    }

    /**
     * Decides whether the photo rules dialog comes before a source. The registration subclass
     * always launches directly. An empty list always shows the rules. Otherwise they appear only
     * when "no_photo_rules" is unset and the time stored under "photo_rules" is older than 30
     * days. Each showing stores the current time, and the dialog keeps the source in
     * selectedPosition for onDismissed.
     */
    public final void launchWithRules(int index, boolean listEmpty) {
        if(this instanceof RegisterThirdStepActivity) {
            launchSource(index);
            return;
        }
        if (listEmpty) {
            AppUtils.logAnalyticsEvent(this, "showPhotoRules");
            AppUtils.saveCurrentTime(this, "photo_rules");

            PhotoRulesDialog dialog = new PhotoRulesDialog();
            dialog.selectedPosition = index;
            dialog.show(getSupportFragmentManager(), "rules_dialog");
            return;
        }

        boolean noPhotoRules = getSharedPreferences("sharedPreference", MODE_PRIVATE).getBoolean("no_photo_rules", false);
        boolean isRegister = this instanceof RegisterThirdStepActivity;
        if (noPhotoRules || isRegister || !AppUtils.isOlderThan30Days(this, "photo_rules")) {
            launchSource(index);
        } else {
            AppUtils.logAnalyticsEvent(this, "showPhotoRules");
            AppUtils.saveCurrentTime(this, "photo_rules");

            PhotoRulesDialog dialog = new PhotoRulesDialog();
            dialog.selectedPosition = index;
            dialog.show(getSupportFragmentManager(), "rules_dialog");
        }
    }

    @Override
    public final void onDismissed(int position){
        launchSource(position);
    }

}
