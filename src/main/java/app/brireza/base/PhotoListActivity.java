/*
 * Base screen for forms with a list of attached photos. setupViews creates the media uploader,
 * wires the add button and binds the items list to a type-0 MultiTypeAdapter, so it must run
 * before the other methods. startPhotoLibrary sets a PickerResultCallback on the uploader and
 * launches the system image picker through its launcher. uploadAll shows progress and starts one
 * BitmapUploader per item, all sharing one CameraCallback that tracks a status per index.
 * Subclasses supply submitForm and onError, and a granted permission goes straight to the picker.
 */
package app.brireza.base;

import app.ads.AppUtils;

import android.os.Build;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import callbacks.PickerResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import dialogs.DialogUtils;
import app.media2.BitmapUploader;
import app.media2.UploadStatus;
import models.PhotoItem2;
import permissions.PermissionCallbacks;
import app.support.CameraCallback;
import app.support.MediaServiceDependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public abstract class PhotoListActivity extends BaseProgressActivity implements PermissionCallbacks {
    public Button addButton;
    public MediaServiceDependencies uploader;
    /**
     * The PhotoItem2 list the adapter was built on. Replacing the field rather than changing this
     * list would leave the adapter showing the old one.
     */
    public ArrayList items;
    public MultiTypeAdapter adapter;

    /** Sends the form (after every attached photo is uploaded). */
    public abstract void submitForm();

    /** An upload or the request failed. */
    public abstract void onError(Exception e);

    /**
     * Uses findViewById, so the content view must already be set.
     */
    public final void setupViews() {
        this.uploader = new MediaServiceDependencies(this);
        Button addBtn = (Button) findViewById(2131361898);
        this.addButton = addBtn;
        addBtn.setOnClickListener(new ViewClickHandler(this, 1));
        this.items = new ArrayList();
        ListView photoList = (ListView) findViewById(2131361925);
        MultiTypeAdapter adapter2 = new MultiTypeAdapter(this, this, this.items);
        this.adapter = adapter2;
        photoList.setAdapter(adapter2);
    }

    /**
     * Returns null rather than "[]" when there are no items. Otherwise it returns a JSON array of
     * the item ids in list order, for example two items give a two-element array.
     */
    public final String buildPhotoIdsJson() {
        String photoIdsJson = null;
        if (this.items.size() > 0) {
            JSONArray ids = new JSONArray();
            for (int itemIndex = 0; itemIndex < this.items.size(); itemIndex++) {
                ids.put(((PhotoItem2) this.items.get(itemIndex)).id);
            }
            photoIdsJson = ids.toString();
        }
        return photoIdsJson;
    }

    public final void startPhotoLibrary() {
        AppUtils.logAnalyticsEvent(this, "Image List startPhotoLibrary");

        // These checks only log; the picker is launched even for a finishing or destroyed
        // activity.
        if (isFinishing()) {
            AppUtils.logAnalyticsEvent(this, "ImageListUploaderActivity_launcher_isFinishing");
        }
        if (isDestroyed()) {
            AppUtils.logAnalyticsEvent(this, "ImageListUploaderActivity_launcher_isDestroyed");
        }

        MediaServiceDependencies mediaService = this.uploader;

        PickerResultCallback uploaderListener = new PickerResultCallback(this, 12);

        if (!ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
            // Device details are read here but never reported.
            String release = Build.VERSION.RELEASE;
            String logMessage = release != null ? "os_version: ".concat(release) : "";
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null) {
                new StringBuilder().append(logMessage).append(" -- build_manufacturer: ").append(manufacturer);
            }
            String model = Build.MODEL;
            if (Locale.getDefault().getLanguage() != null) {
                Locale.getDefault().getLanguage();
            }
            if (Locale.getDefault().getCountry() != null) {
                Locale.getDefault().getCountry();
            }
        }

        // The callback is set before launching so the picker's result reaches it.
        mediaService.resultCallback = uploaderListener;
        ActivityResultContracts.PickVisualMedia.ImageOnly mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(mediaType).build();
        ((ActivityResultLauncher<PickVisualMediaRequest>) mediaService.launcher).launch(request);
    }

    public final void uploadAll(String filePrefix) {
        this.showProgress();

        ArrayList photoItems = this.items;
        CameraCallback uploadListener = new CameraCallback(7, false);
        uploadListener.owner = this;

        String resolvedPrefix = com.facebook.appevents.j.H0(this, filePrefix, null);

        // The status array is sized to the item count, and each slot is set to INPROGRESS before
        // its upload starts. The index passed to each BitmapUploader matches its slot, so the
        // shared callback can tell the uploads apart. With no items it only shows progress.
        uploadListener.statuses = new UploadStatus[photoItems.size()];
        for (int photoIndex = 0; photoIndex < photoItems.size(); photoIndex++) {
            ((UploadStatus[]) uploadListener.statuses)[photoIndex] = UploadStatus.INPROGRESS;
            PhotoItem2 photoItem = (PhotoItem2) photoItems.get(photoIndex);
            new BitmapUploader(photoIndex, photoItem.id, uploadListener).uploadBitmap(this, photoItem.bitmap, resolvedPrefix);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List denied) {
        // The OK dialog appears only for request code 4, and only when g_2.g1 returns true for the
        // denied list.
        if (com.facebook.appevents.g_2.g1(this, denied)) {
            if (requestCode == 4) {
                String message = this.getString(2131951998);
                DialogUtils.showOkDialog(this, message);
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList photoUris) {
        this.startPhotoLibrary();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home button acts as back; any other item is reported as unhandled.
        if (menuItem.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.facebook.appevents.g_2.T0(requestCode, permissions, grantResults, this);
    }
}
