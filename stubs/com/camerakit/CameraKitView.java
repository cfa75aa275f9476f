// Stand-in for CameraKit (com.camerakit:camerakit, not served by Maven Central; drives the device camera):
// the camera preview view. There is no camera here: the preview stays empty and captureImage hands
// back a small grey JPEG, so a capture screen can go through its steps.
package com.camerakit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

public class CameraKitView extends FrameLayout {

    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    public interface ErrorListener {
        void onError(CameraKitView view, Exception error);
    }

    private int facing = CameraKit.FACING_BACK;
    private int flash = CameraKit.FLASH_OFF;
    private boolean previewing;
    /**
     * Never called here; the library reports camera errors to it.
     */
    private ErrorListener errorListener;

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onStart() {
    }

    public void onStop() {
        previewing = false;
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Asks for nothing here; the library requests camera permission from the activity.
     */
    public void requestPermissions(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void captureImage(final ImageCallback callback) {
        // Facing and flash set on this view do not change the image.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] jpeg = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> callback.onImage(CameraKitView.this, jpeg));
    }

    public void toggleFacing() {
        facing = facing == CameraKit.FACING_BACK ? CameraKit.FACING_FRONT : CameraKit.FACING_BACK;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
