// Stand-in for Google Play services' app indexing: keeps the actions started and not yet ended.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppIndex {
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static class AppIndexApi {
        public final List<String> started = new ArrayList<>();

        public void start(GoogleApiClient client, Action action) {
            if (client.isConnected()) {
                started.add(action.toString());
            }
        }

        public void end(GoogleApiClient client, Action action) {
            started.remove(action.toString());
        }
    }
}
