// Stand-in for Google Play services (a service SDK, play-services-base): a client of Play services APIs. Nothing
// connects here; the client only records the APIs it was built for.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public final Context context;
    public final List<Api> apis;

    GoogleApiClient(Context context, List<Api> apis) {
        this.context = context;
        this.apis = apis;
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /**
         * Accepts an empty API list, which the library's build rejects, and the client it returns
         * never connects.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis);
        }
    }
}
