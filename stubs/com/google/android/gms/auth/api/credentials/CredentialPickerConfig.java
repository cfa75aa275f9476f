// Stand-in for Google Play services auth (a sign-in service, play-services-auth): how the hint picker looks.
package com.google.android.gms.auth.api.credentials;

public final class CredentialPickerConfig {
    public final boolean showCancelButton;

    CredentialPickerConfig(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public static final class Builder {
        boolean showCancelButton = true;

        public Builder setShowCancelButton(boolean show) {
            this.showCancelButton = show;
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig(showCancelButton);
        }
    }
}
