/*
 * Immutable description of one permission request: the host, the permission names, the request
 * code, and the texts and theme of the rationale dialog.
 */
package permissions;

/**
 * One runtime permission request, made by g_2.a1: the permissions, the request code the result comes
 * back with, and the rationale dialog shown first when the system says an explanation is due
 * (theme: a dialog style id, or -1 for the default).
 */
public class PermissionRequest {
    public final PermissionHost host;
    public final String[] perms;
    public final int requestCode;
    public final String rationale;
    public final String positiveButtonText;
    public final String negativeButtonText;
    public final int theme;

    public PermissionRequest(PermissionHost host, String[] perms, int requestCode, String rationale,
                             String positiveButtonText, String negativeButtonText, int theme) {
        this.host = host;
        // perms is cloned, so later changes to the caller's array do not reach this request; a
        // null array throws here.
        this.perms = perms.clone();
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.theme = theme;
    }
}
