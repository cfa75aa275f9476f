// Stand-in for CameraKit (com.camerakit:camerakit, not served by Maven Central; drives the device camera):
// the constants of the camera view.
package com.camerakit;

public final class CameraKit {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;
    public static final int FLASH_TORCH = 3;

    private CameraKit() {
    }
}
