// Stand-in for Google's User Messaging Platform (a consent service): consent request parameters.
package com.google.android.ump;

/**
 * This stub keeps only the under-age tag, while the SDK class also takes consent debug settings.
 */
public class ConsentRequestParameters {
    private final boolean underAgeOfConsent;

    private ConsentRequestParameters(Builder builder) {
        this.underAgeOfConsent = builder.underAgeOfConsent;
    }

    public boolean isTagForUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    public static class Builder {
        private boolean underAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean value) {
            this.underAgeOfConsent = value;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
