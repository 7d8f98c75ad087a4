/*
 * Lets the signed-in user send a free-text change request to the server's change_request.php, on
 * one of two topics: a menu change or a time change. The two topic buttons set requestTopic and
 * swap their highlight colours and the prompt text. The send button checks the comment and the
 * network, then doRequest builds the request URL and starts a background HttpsPost or RestCall
 * while a progress dialog shows. The transport calls back onResponse, which stores the body in
 * response and posts WS_REQUEST_CHANGE to the handler, so JSON parsing and alerts happen on the
 * main thread. onError dismisses the dialog and shows the message.
 */
package com.qualalin.oms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.utils.Constant;
import com.qualalin.utils.SideDrawer;
import com.qualalin.utils.Utils;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RequestChangeActivity extends BaseActivity implements View.OnClickListener, HttpsListener, RestApiCallListener {
    private static final String TAG = RequestChangeActivity.class.getSimpleName();
    /**
     * Request id handed to the transport and returned as pageId; the handler acts only on messages
     * whose what equals it, so any other id is dropped without a dialog dismiss or alert.
     */
    private static final int WS_REQUEST_CHANGE = 1805;
    private TextView headerTitle, request_menu_change, request_time_change, send_request, text;
    private EditText edt_request_change;
    private Dialog dialog;
    /**
     * The topic sent with the request. The two topic buttons set it and doRequest reads it; each
     * opening of this screen starts on the menu change that it shows.
     */
    private String requestTopic = "Request Menu Change";
    private SideDrawer slider;
    /**
     * Written by onResponse and read later by the handler, so it holds the most recent body; the
     * handler skips parsing when it is null.
     */
    private String response = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_request_change);
        try {

            // Any exception during drawer or view setup is only logged, so a failing lookup leaves
            // later view fields null and their listeners unset.
            slider = new SideDrawer(this);
            slider.setDrawer();
            findId();
            setCLickListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findId() {
        try {

            headerTitle = (TextView) findViewById(R.id.header_title);
            headerTitle.setText("Request Change");
            text = (TextView) findViewById(R.id.text);
            text.setText("Please describe the menu change you would like us to make.");
            edt_request_change = (EditText) findViewById(R.id.edt_request_change);
            request_menu_change = (TextView) findViewById(R.id.request_menu_change);
            request_time_change = (TextView) findViewById(R.id.request_time_change);
            // Starts with the menu-change button highlighted, matching the initial requestTopic;
            // picking a topic swaps the two colours.
            request_menu_change.setBackgroundColor(Utils.getColor(getApplicationContext(), R.color.submit_button_color));
            request_time_change.setBackgroundColor(Utils.getColor(getApplicationContext(), R.color.request_button_hover_color));
            send_request = (TextView) findViewById(R.id.send_request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCLickListener() {
        try {
            request_menu_change.setOnClickListener(this);
            request_time_change.setOnClickListener(this);
            send_request.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.request_menu_change:
                try {
                    requestTopic = "Request Menu Change";
                    request_menu_change.setBackgroundColor(Utils.getColor(getApplicationContext(), R.color.submit_button_color));
                    request_time_change.setBackgroundColor(Utils.getColor(getApplicationContext(), R.color.request_button_hover_color));
                    text.setText("Please describe the menu change you would like us to make.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.request_time_change:
                try {
                    requestTopic = "Request time change";
                    request_menu_change.setBackgroundColor(Utils.getColor(getApplicationContext(), R.color.request_button_hover_color));
                    request_time_change.setBackgroundColor(Utils.getColor(getApplicationContext(), R.color.submit_button_color));
                    text.setText("Please describe the time change you would like us to make.");


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send_request:
                try {
                    // The comment is trimmed before the empty check, so a comment of only spaces,
                    // such as "   ", is refused with an alert and nothing is sent.
                    if (edt_request_change.getText().toString().trim().equalsIgnoreCase("")) {
                        Utils.getAlertDialog(RequestChangeActivity.this, "Please enter Comment.", new Handler()).show();
                        return;
                    }
                    // Checked before doRequest, so no dialog is shown and no thread is started
                    // while offline.
                    if (!Utils.isNetWorking(getApplicationContext())) {
                        Utils.getAlertDialog(RequestChangeActivity.this, "No internet connection.", new Handler()).show();
                        return;
                    }
                    doRequest();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    // Create and Sending  request Url
    private void doRequest() {
        try {
            String comment = edt_request_change.getText().toString().trim();
            // A base URL containing "https" goes through HttpsPost and any other goes through
            // RestCall. Both pass WS_REQUEST_CHANGE, which comes back as the page id in onResponse.
            if (Constant.BASE_URL.contains("https")) {
                // Spaces in the topic become %20 by hand, while the comment is URL-encoded and its
                // '+' signs for spaces turned into %20. For example, topic "Request time change"
                // and comment "late lunch" give request_topic=Request%20time%20change and
                // request_comment=late%20lunch. The second replace on the whole URL also converts
                // any spaces in BASE_URL or the user id.
                final String url = Constant.BASE_URL + "change_request.php?request_topic=" + requestTopic.replace(" ", "%20") + "&pos_user_id=" + Utils.getUserId(this) + "&request_comment=" + URLEncoder.encode(comment, "UTF-8").replace("+", "%20");
                // The dialog is stored in the field so that both the handler and onError can
                // dismiss it.
                dialog = Utils.showDialog(this);
                new HttpsPost(url.replace(" ", "%20"), RequestChangeActivity.this, null, WS_REQUEST_CHANGE).start();
            } else {
                final String url = Constant.BASE_URL + "change_request.php?request_topic=" + requestTopic.replace(" ", "%20") + "&pos_user_id=" + Utils.getUserId(this) + "&request_comment=" + URLEncoder.encode(comment, "UTF-8").replace("+", "%20");
                dialog = Utils.showDialog(this);
                new RestCall(url.replace(" ", "%20"), RequestChangeActivity.this, null, WS_REQUEST_CHANGE, true).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles the change request response
    Handler handler = new Handler() {
        // Inside this handler these names shadow the activity's fields, so text here is the
        // server's message string, not the prompt TextView; the values stay from the previous
        // response until overwritten.
        String error = "", code = "", text = "";

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == WS_REQUEST_CHANGE) {
                // Dismissed before parsing, so the dialog closes even when the body is null or
                // malformed.
                Utils.dismissDialog(dialog);
                try {
                    if (response != null) {
                        // The expected shape is {"status":{"error":..,"code":..,"text":..}}. A
                        // missing key throws, and then an error alert is shown.
                        JSONObject jObject = new JSONObject(response);
                        jObject = jObject.getJSONObject("status");
                        error = jObject.getString("error");
                        code = jObject.getString("code");
                        text = jObject.getString("text");


                        // The server marks success with error "0", compared ignoring case; only
                        // then is the comment box cleared, so after a failure the user's text
                        // stays for another try.
                        if (error.equalsIgnoreCase("0")) {
                            edt_request_change.setText("");
                            Utils.getAlertDialog(RequestChangeActivity.this, "Requested Successfully", new Handler()).show();
                        } else {
                            Utils.getAlertDialog(RequestChangeActivity.this, "" + text, new Handler()).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.getAlertDialog(RequestChangeActivity.this, "Some error occurred", new Handler()).show();
                }

            }
        }
    };

    @Override
    public void onResponse(String server_response, int pageId) {
        // Logs the full response body at error level under TAG.
        Log.e(TAG, "response" + server_response);
        // Stored before the message is sent, so the handler reads this body when it runs.
        response = server_response;
        // The handler was created with the activity on the main thread, so this moves parsing and
        // alerts from the calling thread onto the main thread.
        handler.sendEmptyMessage(pageId);
    }


    @Override
    public void onError(final String errorMsg) {
        // The dialog is dismissed directly, while the alert is posted through runOnUiThread so it
        // is built on the main thread whichever thread calls onError.
        Utils.dismissDialog(dialog);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.getAlertDialog(RequestChangeActivity.this, "" + errorMsg, new Handler()).show();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Clears the app cache directory each time this screen is destroyed; failures are only
            // logged.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the app cache directory and everything under it; deleteDir's result is ignored, so a
     * partial delete goes unnoticed and any exception is only logged.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a directory depth-first; returns false for null or a missing path, and at
     * the first entry that reports false, leaving the remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        }
        return false;
    }


}
