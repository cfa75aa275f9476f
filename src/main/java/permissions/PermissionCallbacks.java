/*
 * Callback pair for the result of a runtime permission request, keyed by the request code the
 * request was made with.
 */
package permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Told the outcome of a runtime permission request (delivered by g_2.T0 from
 * onRequestPermissionsResult): the granted and the denied permissions, each only when not empty.
 */
public interface PermissionCallbacks {
    void onPermissionsGranted(int requestCode, ArrayList perms);

    void onPermissionsDenied(int requestCode, List perms);
}
