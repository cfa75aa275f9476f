// Stand-in for the Sinch calling SDK 3.x (com.sinch.android.rtc; a calling service, not served by Maven Central): the answer to a registration-credentials request (kept, never sent anywhere).
package com.sinch.android.rtc;

public final class ClientRegistration {
    private String username;
    private String password;

    ClientRegistration() {
    }

    public void register(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public boolean isRegistered() {
        return username != null && password != null;
    }
}
