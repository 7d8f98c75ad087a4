/*
 * Callbacks that receive a response body with its page id, or an error.
 */
package com.qualalin.https;

public interface HttpsListener {

    void onResponse(String resp, int pageId);
    void onError(String error);
}
