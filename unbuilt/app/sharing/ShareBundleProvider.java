/*
 * Builds the share bundles for one app call and its content. c gets its bundle from F_2.o, and
 * getParameters gets its bundle from ShareParameters.createParameters; each is passed appCall.a(),
 * shareContent and isCompact. All three branches of each switch make the same call with the same
 * values, so mode does not change either result.
 */
package app.sharing;

import android.os.Bundle;

import com.facebook.internal.m_2;
import com.moloco.sdk.internal.publisher.F_2;

public final class ShareBundleProvider implements m_2 {
    public final com.facebook.internal.a_2 appCall;
    public final group.ConfigLocator shareContent;
    public final boolean isCompact;
    public final int mode;


    public ShareBundleProvider(com.facebook.internal.a_2 appCall, group.ConfigLocator shareContent, boolean isCompact, int i) {
        this.mode = i;
        this.appCall = appCall;
        this.shareContent = shareContent;
        this.isCompact = isCompact;
    }

    @Override
    public final Bundle c() {
        switch (mode) {
            case 0:
                return F_2.o(this.appCall.a(), this.shareContent, this.isCompact);
            case 1:
                return F_2.o(this.appCall.a(), this.shareContent, this.isCompact);
            default:
                return F_2.o(this.appCall.a(), shareContent, isCompact);
        }
    }

    @Override
    public final Bundle getParameters() {
        switch (mode) {
            case 0:
                return shareparams.ShareParameters.createParameters(this.appCall.a(), this.shareContent, this.isCompact);
            case 1:
                return shareparams.ShareParameters.createParameters(this.appCall.a(), this.shareContent, this.isCompact);
            default:
                return shareparams.ShareParameters.createParameters(appCall.a(), shareContent, isCompact);
        }
    }
}
