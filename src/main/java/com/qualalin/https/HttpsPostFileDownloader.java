/*
 * Downloads a URL to a file on its own thread, using HttpsPost's PlatformX509TrustManager and a
 * hostname verifier with the same rules. run streams the POST response into the given File and
 * sets the static DOWNLOAD_COMPLETE flag once the file is closed. On failure the file is deleted
 * and the flag stays false. Every instance shares that flag, so a caller polling it cannot tell
 * concurrent downloads apart.
 */
package com.qualalin.https;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.qualalin.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class HttpsPostFileDownloader extends Thread {

    private HttpsURLConnection conn;
    private Activity act;
	HostnameVerifier hostnameVerifier;
    private static final int MEGABYTE = 1024 * 1024;

	private HttpsPost.PlatformX509TrustManager trustManager;

	/**
	 * Reset at the start of each run and set only after the file has been fully written and
	 * closed.
	 */
	public static boolean DOWNLOAD_COMPLETE = false;
	String url;
	HttpsListener listener;
	int pageId;
	HashMap<String, String> nvp;
	File path;

    /**
     * The Activity is passed in directly and is used only to look up the domain that the hostname
     * verifier accepts.
     */
    public HttpsPostFileDownloader(String url, File path, Activity act) {
        this.url = url;
        this.act = act;
		this.path = path;

		trustManager = new HttpsPost.PlatformX509TrustManager();
        Log.e("URL", "URL" + url);
    }

    public void run() {
Looper.prepare();
        try {
			DOWNLOAD_COMPLETE = false;

			InputStream input = getInputStream(url);
			FileOutputStream fos = new FileOutputStream(path);

			// Copies in chunks of up to 1 MiB (1048576 bytes), so a 2.5 MiB response takes at
			// least three reads. The loop ends when read returns -1 at end of stream.
			byte[] buffer = new byte[MEGABYTE];

			int bufferLength = 0;
			while ((bufferLength = input.read(buffer)) > 0) {
				fos.write(buffer, 0, bufferLength);
			}
			fos.close();
			DOWNLOAD_COMPLETE = true;
			Log.e("download complete","download complete");

        } catch (IOException e) {
            e.printStackTrace();
            // A failed download leaves no partial file to be taken for a complete one
            path.delete();
            sendError("No Data Found");
			Looper.myLooper().quitSafely();
Looper.loop();
			sendError("No Data Found");
        } catch (Exception e) {
            e.printStackTrace();
            path.delete();
            sendError("No Data Found");
			Looper.myLooper().quitSafely();
			Looper.loop();
			sendError("Time out Exception.");

        }

    }

    private void sendResponse(String json, int pageId) {
        if (listener != null)
            listener.onResponse(json, pageId);
        else
            Log.e("response", "response" + json);
    }

    private void sendError(String error) {
        if (listener != null)
            listener.onError(error);
        else
            Log.e("error", "error" + error);
    }

	/**
	 * Sets up the connection the same way as HttpsPost.getInputStream, but writes no request body
	 * before connecting.
	 */
	private InputStream getInputStream(final String https) throws Exception {
		try {

			hostnameVerifier = new HostnameVerifier() {

				@Override
				public boolean verify(String hostname, SSLSession session) {
					if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
						return false;
					}
					Log.e("RestUtilImpl", "Approving certificate for --" + hostname + "--");

					if ((hostname.equals("www.first-host.example"))) {
						return true;
					}

					if ((hostname.equals("www.second-host.example"))) {
						return true;
					}
					if ((hostname.equals(Utils.getDomain(act)))) {
						return true;
					}

                    if ((hostname.contains("crashlytics")) || (hostname.contains("facebook"))) {
                        return true;
                    }
					return false;
				}
			};

			conn = (HttpsURLConnection) new URL(https).openConnection();

			// Verify server certificates through the custom trust manager
			SSLContext sc;

			sc = SSLContext.getInstance("TLS");
			sc.init(null, new X509TrustManager[] { trustManager },
					new SecureRandom());
			conn.setSSLSocketFactory(sc.getSocketFactory());
			conn.setHostnameVerifier(hostnameVerifier);
			conn.setReadTimeout(40000);
			conn.setConnectTimeout(40000);

			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.connect();

			return conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
