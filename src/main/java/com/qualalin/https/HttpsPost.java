/*
 * Runs one HTTPS POST on its own thread and passes the whole response body, or an error text, to
 * an HttpsListener. The constructor stores the URL, form parameters and page id; run opens the
 * connection through getInputStream and reads the body. run then calls the listener directly from
 * this worker thread, so listener code that touches views must move to the UI thread itself.
 * Certificates are checked by the platform's default trust manager, and host names must pass both
 * the platform check and a further list in the hostname verifier.
 */
package com.qualalin.https;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.qualalin.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsPost extends Thread {

    HttpsListener listener;
    String url;
    private HttpsURLConnection conn;
	private Activity act;
    int pageId;
	HostnameVerifier hostnameVerifier;
	private PlatformX509TrustManager trustManager;

    /**
     * Form parameters for the POST body; null sends the POST without a body.
     */
    HashMap<String, String> nvp;

    /**
     * The listener must be an Activity or null: it is cast to one here, and that Activity supplies
     * the domain the hostname verifier accepts. A listener of any other type throws
     * ClassCastException at construction.
     */
    public HttpsPost(String url, HttpsListener listener, HashMap<String, String> nvp, int pageId)
    {
        this.url = url;
        this.listener = listener;
		act = (Activity) listener;
        this.pageId = pageId;
        this.nvp = nvp;

		trustManager = new PlatformX509TrustManager();
        Log.e("URL", "URL" + url);
    }

    /**
     * Lines are joined without separators, so a body of two lines "ab" and "cd" reaches onResponse
     * as "abcd"; line breaks inside JSON are only whitespace, so JSON stays valid. An HTTP error
     * status makes conn.getInputStream throw, so it ends in the catch blocks rather than in
     * onResponse.
     */
    public void run()
    {

        Looper.prepare();
        try {
			InputStream reader = getInputStream(url);
            BufferedReader br = new BufferedReader(new InputStreamReader(reader));
            String line;
            String jsondata = new String();

            while ((line = br.readLine()) != null)
            {
                jsondata += line;
            }
            sendResponse(jsondata, pageId);
        }
        catch(IOException e){
            e.printStackTrace();
            sendError("No Data Found");
			Looper.myLooper().quitSafely();
			Looper.loop();
			sendError("No Data Found");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            sendError("No Data Found");
			Looper.myLooper().quitSafely();
			Looper.loop();
			sendError("Time out Exception.");
        }

    }

    private void sendResponse(String json, int pageId)
    {
        if (listener != null)
            listener.onResponse(json, pageId);
        else
            Log.e("response", "response" + json);
    }

    private void sendError(String error)
    {
        if (listener != null)
            listener.onError(error);
		else
            Log.e("error", "error" + error);
    }

	/**
	 * Opens a new connection on every call, replacing conn, and returns the response stream;
	 * exceptions are printed and rethrown so run's handlers report them.
	 */
	private InputStream getInputStream(final String https) throws Exception {
		try {

			// A host must first pass the platform's default verifier for the presented
			// certificate. It must then be one of the two fixed hosts, the domain Utils.getDomain
			// returns for the Activity, or a name containing "crashlytics" or "facebook". For
			// example, a valid certificate for api.other.example is still rejected.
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
			// Both limits are 40000 ms, so connecting and each read may take up to 40 seconds.
			conn.setReadTimeout(40000);
			conn.setConnectTimeout(40000);

			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			if (nvp != null) {
				// The parameters go in the form-encoded POST body
				StringBuilder body = new StringBuilder();
				// Each key and value is URL-encoded as UTF-8 and pairs are joined with "&". For
				// example {name: "a b", id: "7"} becomes name=a+b&id=7, with pairs in HashMap
				// iteration order.
				for (Map.Entry<String, String> entry : nvp.entrySet()) {
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				// Output must be enabled before getOutputStream is called, otherwise no request
				// body can be written.
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
			}
			conn.connect();

			return conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * Delegates every check to the platform's default X509 trust manager, chosen once per
	 * instance. If none was found, both client and server checks throw CertificateException, so no
	 * handshake through it can succeed, and getAcceptedIssuers returns an empty array.
	 */
	static class PlatformX509TrustManager implements X509TrustManager {

        private final X509TrustManager platformTrustManager = defaultTrustManager();

        /**
         * Initializing with a null KeyStore loads the system's installed CA certificates. The
         * first X509TrustManager the factory offers is used, and null is returned when there is
         * none or the lookup fails.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Log.i("check", "checkClientTrusted");
            if (platformTrustManager == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (platformTrustManager == null) {
                return new X509Certificate[0];
            }
            return platformTrustManager.getAcceptedIssuers();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Log.i("check", "checkServerTrusted");
            if (platformTrustManager == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformTrustManager.checkServerTrusted(chain, authType);
        }

    }

	}
