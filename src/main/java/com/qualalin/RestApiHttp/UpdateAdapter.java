package com.qualalin.RestApiHttp;

/**
 * Takes no arguments; implementers must fetch any changed state themselves.
 */
public interface UpdateAdapter {
    void onUpdate();
}
