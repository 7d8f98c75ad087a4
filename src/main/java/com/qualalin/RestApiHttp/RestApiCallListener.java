/*
 * Callback from RestCall: onError gets a message, onResponse the body and pageId.
 */
package com.qualalin.RestApiHttp;

public interface RestApiCallListener {
    void onError(String str);

    void onResponse(String str, int i);
}
