// Stand-in for Google Play services (a service SDK, play-services-base): an API a client can be built for.
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
