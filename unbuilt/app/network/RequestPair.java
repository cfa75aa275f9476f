/*
 * Pairs an OkHttp Request with a ConversationDao, both set once at construction, so they travel
 * together as one value.
 */
package app.network;

import okhttp3.Request;

public final class RequestPair {
    public final okhttp3.Request request;
    public final ConversationDao response;

    public RequestPair(Request request, ConversationDao cb) {
        this.request = request;
        this.response = cb;
    }
}
