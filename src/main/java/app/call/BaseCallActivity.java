/*
 * Base for screens that start a call. startCallWithPermissions checks o_2.B, stores the call id
 * and video flag, picks permission group 2 for video or 1 for voice, and then either places the
 * call at once or shows a permission dialog. Results reach onRequestPermissionsResult, which hands
 * them to g_2.T0 with this activity as its PermissionCallbacks. placeCall shows progress and sends
 * a CAN_CALL request for the stored callId, so callId must be set before it runs.
 */
package app.call;

import app.ads.AppUtils;
import app.brireza.base.BaseActivity;
import api.RequestType;
import app.service.ServiceRequestTask;
import com.brireza.R;
import com.facebook.appevents.g_2;
import com.facebook.appevents.o_2;
import dialogs.DialogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import permissions.PermissionCallbacks;

public abstract class BaseCallActivity extends BaseActivity implements PermissionCallbacks {
    /**
     * Stored before any permission prompt, so placeCall can still read it when a grant arrives
     * asynchronously.
     */
    public String callId;
    public boolean video = false;

    public final void startCallWithPermissions(String callId, boolean isVideo) {
        // When o_2.B is false nothing is stored, and the unapproved screen opens instead.
        if (o_2.B(this)) {
            this.callId = callId;
            this.video = isVideo;

            // 2: video call permissions, 1: voice call permissions
            int permissionGroupId = isVideo
                    ? 2
                    : 1;

            String[] permissions = AppUtils.getPermissions(permissionGroupId);
            if (g_2.o0(this, permissions)) {
                placeCall();
            } else {
                // Group 2 (video) gets the camera message and group 1 gets the voice-call message.
                int stringId = permissionGroupId == 2
                        ? R.string.error_contact_perm_camera
                        : R.string.error_contact_perm_voice_call;
                AppUtils.showPermissionDialog(this, permissionGroupId, permissions,
                        getString(stringId));
            }
        } else {
            openUnapprovedScreen();
        }
    }

    public final void placeCall() {
        showProgressDialog();
        // The request carries the callee id under "id", plus whatever addAuthParams adds with the
        // "900" argument.
        HashMap map = new HashMap<>();
        map.put("id", callId);
        app.util.AppUtils.addAuthParams(this, map, "900");
        new ServiceRequestTask(map, this, RequestType.CAN_CALL).execute();
    }


    @Override
    public void onPermissionsGranted(int reqCode, ArrayList permsGiven) {
        // Only request codes 1 and 2 are handled, the same values as the voice and video group
        // ids.
        if (reqCode == 2 || reqCode == 1) {
            // The call is placed only when every permission in the group was granted. A partial
            // grant has a smaller list, so it does nothing.
            if (AppUtils.getPermissions(reqCode).length == permsGiven.size()) {
                placeCall();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int reqCode, List deniedPerms) {
        if (reqCode == 2 || reqCode == 1) {
            // The "not granted" dialog appears only when g_2.g1 returns true for the denied list.
            if (g_2.g1(this, deniedPerms)) {
                DialogUtils.showOkDialog(this, getString(R.string.error_perm_not_granted));
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, permissions, grantResults);
        g_2.T0(reqCode, permissions, grantResults, this);
    }
}
