/*
 * A Conversation subclass whose app calls carry the dialog's request code and whose only handler
 * is an ErrorReportingLocator for this dialog. shareRequestCode is computed once, when the class
 * loads, from h_2.Message.
 */
package app.sharing;

import android.app.Activity;

import com.facebook.internal.h_2;

import java.util.ArrayList;

public final class NativeShareDialog extends Conversation {
    public static final int shareRequestCode;

    @Override
    public final com.facebook.internal.a_2 createAppCall() {
        return new com.facebook.internal.a_2(this.requestCode);
    }

    @Override
    public final ArrayList createHandlers() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ErrorReportingLocator(this));
        return arrayList;
    }

    static {
        shareRequestCode = h_2.Message.toRequestCode();
    }

    public NativeShareDialog(Activity activity, int requestCode) {
        super(activity, requestCode);
    }
}
