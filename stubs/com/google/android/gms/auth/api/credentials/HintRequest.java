// Stand-in for Google Play services auth (a sign-in service, play-services-auth): what the hint picker asks for.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    public final CredentialPickerConfig hintPickerConfig;
    public final boolean emailAddressIdentifierSupported;
    public final String[] accountTypes;

    HintRequest(Builder builder) {
        this.hintPickerConfig = builder.hintPickerConfig;
        this.emailAddressIdentifierSupported = builder.emailAddressIdentifierSupported;
        this.accountTypes = builder.accountTypes;
    }

    public static final class Builder {
        CredentialPickerConfig hintPickerConfig;
        boolean emailAddressIdentifierSupported;
        String[] accountTypes = new String[0];

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            this.hintPickerConfig = config;
            return this;
        }

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            this.emailAddressIdentifierSupported = supported;
            return this;
        }

        public Builder setAccountTypes(String... accountTypes) {
            this.accountTypes = accountTypes;
            return this;
        }

        /**
         * Builds without checks; the SDK's build throws IllegalStateException when neither an
         * identifier type nor an account type is requested.
         */
        public HintRequest build() {
            return new HintRequest(this);
        }
    }
}
