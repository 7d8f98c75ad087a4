/*
 * Sends one HTTP request on its own thread: the constructor builds a form-encoded body from the
 * map, and start() runs run(), which writes that body, reads the reply and reports it. A reply
 * goes to listener.onResponse with the pageId given to the constructor, and a failure goes to
 * listener.onError; with no listener both are only logged. Callbacks run on this worker thread, so
 * listeners that touch views must switch threads themselves. The output stream is kept in a field
 * so that run, withData and done share it.
 */
package com.qualalin.RestApiHttp;

import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class RestCall extends Thread {
    RestApiCallListener listener;
    HashMap<String, String> nvp;
    private OutputStream os;
    int pageId;
    URL url;
    /**
     * Separator for the next pair: empty before the first pair and "&" after it, so the body never
     * starts with "&".
     */
    private String and = "";
    /**
     * Form body, e.g. {a=1, b=x y} gives "a=1&b=x+y" or "b=x+y&a=1", since HashMap iteration order
     * is not fixed.
     */
    private String result = "";
    private boolean isPost = true;

    /**
     * A malformed URL leaves url null. A null map is caught and leaves the body empty. Keys and
     * values are URL-encoded as a form body.
     */
    public RestCall(String url, RestApiCallListener mListener, HashMap<String, String> mNvp, int pageId, boolean isPost) {
        try {
            this.url = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.listener = mListener;
            this.pageId = pageId;
            this.nvp = mNvp;
            this.isPost = isPost;
            Log.e("URL", "URL" + url);
            try {
                // Join the name/value pairs into a key=value&key=value request body
                for (Map.Entry<String, String> entry : mNvp.entrySet()) {
                    this.result += this.and + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                    if (this.and.isEmpty()) {
                        this.and = "&";
                    }
                }
            } catch (Exception ex) {
                Log.e("TAG", " no NVP");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes mData as UTF-8 to the stream opened in run and closes it; before run the stream is
     * null and the failure is only printed.
     */
    public void withData(String mData) throws IOException {
        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(this.os, "UTF-8"));
            writer.write(mData);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Gives this thread a Looper, which the generic catch below uses.
        Looper.prepare();
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) url.openConnection();
            if (this.isPost) {
                con.setRequestMethod("POST");
            }
            con.setDoOutput(true);
            con.setDoInput(true);
            try {
                this.os = con.getOutputStream();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                throw e;
            }
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(this.os, "UTF-8"));
            writer.write(this.result);
            writer.close();
            // For HTTP error statuses getInputStream throws IOException, which lands in the
            // IOException branch as "No Data Found".
            InputStream input = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String response = "";
            // readLine drops line breaks, so a reply of "a\nb" arrives as "ab".
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                response = response + line;
            }
            con.disconnect();
            this.os.close();
            if (response != null) {
                sendResponse(response, this.pageId);
                con.disconnect();
                this.os.close();
            } else {
                sendError("No Data Found");
                done(con);
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            sendError("No Data Found");
            try {
                done(con);
            } catch (IOException ex) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sendError("No Data Found");
            try {
                done(con);
            } catch (IOException ex) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            sendError("No Data Found");
            try {
                done(con);
            } catch (IOException ex) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Also reached when the URL was malformed, since url is then null and openConnection
            // throws NullPointerException. Calling quitSafely before loop makes loop return at
            // once instead of blocking, after which a second error is sent.
            e.printStackTrace();
            sendError("No Data Found");
            Looper.myLooper().quitSafely();
            Looper.loop();
            sendError("Time out Exception.");
            try {
                done(con);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void sendResponse(String response, int pageId) {
        if (this.listener != null) {
            this.listener.onResponse(response, pageId);
        } else {
            Log.e("response", "response" + response);
        }
    }

    private void sendError(String message) {
        if (this.listener != null) {
            this.listener.onError(message);
        } else {
            Log.e("error", "error" + message);
        }
    }

    /**
     * Disconnects and closes the stream; a null connection or stream only prints the failure.
     */
    private void done(HttpURLConnection con) throws IOException {
        try {
            con.disconnect();
            this.os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
