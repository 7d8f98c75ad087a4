/*
 * Asks for a store key and sends it appended to Constant.URL, over HttpsPost when the URL contains
 * "https" and over RestCall otherwise. The reply reaches onResponse or onError, which store the
 * text in the response field and post a message to the handler, which then works on the main
 * thread. When the status error is "0", the handler saves data.base_url in Constant.BASE_URL and
 * in settings, saves the URL's host as the domain, opens LoginActivity and finishes. Any other
 * status shows the server's text, and an empty or unparsable reply shows "No Data Found".
 */
package com.qualalin.oms;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.utils.Constant;
import com.qualalin.utils.Utils;

import org.json.JSONObject;

/**
 * The store-key screen: looks the key up under Constant.URL, saves the store's base URL and its
 * host as the domain, then opens the login screen.
 */
public class EnterKeyActivity extends BaseActivity implements View.OnClickListener, HttpsListener, RestApiCallListener {
	private static final int WS_GET_BASE_URL = 1801;
	private EditText edt_key;
	/**
	 * Written by the request callback and read by the handler. An empty value makes the handler's
	 * parse fail.
	 */
	private String response = "";
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_key);
		edt_key = (EditText) findViewById(R.id.edt_key);
		((TextView) findViewById(R.id.submit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String key = edt_key.getText().toString().trim();
		if (key.equalsIgnoreCase("")) {
			Utils.getAlertDialog(this, "Please enter Key.", new Handler()).show();
		} else if (!Utils.isNetWorking(getApplicationContext())) {
			Utils.getAlertDialog(this, "No internet connection.", new Handler()).show();
		} else {
			// The progress dialog stays up until the handler dismisses it when the reply arrives.
			dialog = Utils.showDialog(this);
			if (Constant.URL.contains("https")) {
				new HttpsPost(Constant.URL + key, this, null, WS_GET_BASE_URL).start();
			} else {
				new RestCall(Constant.URL + key, this, null, WS_GET_BASE_URL, true).start();
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Utils.dismissDialog(dialog);
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject status = jsonObject.getJSONObject("status");
				if (status.getString("error").equalsIgnoreCase("0")) {
					String baseUrl = jsonObject.getJSONObject("data").getString("base_url");
					Constant.BASE_URL = baseUrl;
					Utils.setBaseUrl(EnterKeyActivity.this, baseUrl);
					Utils.setDomain(EnterKeyActivity.this, Uri.parse(baseUrl).getHost());
					Intent intent = new Intent(EnterKeyActivity.this, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					// Finishing removes the key screen, so going back from login does not return
					// here.
					finish();
				} else {
					Utils.getAlertDialog(EnterKeyActivity.this, "" + status.getString("text"), new Handler()).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.getAlertDialog(EnterKeyActivity.this, "No Data Found", new Handler()).show();
			}
		}
	};

	@Override
	public void onResponse(String response, int pageId) {
		Log.e(TAG, "response" + response);
		this.response = response;
		// The handler does not read the message code, so every reply goes through the same
		// parsing.
		handler.sendEmptyMessage(pageId);
	}

	@Override
	public void onError(String error) {
		// Clearing the reply makes the handler's JSON parse fail, which shows "No Data Found" and
		// dismisses the progress dialog.
		response = "";
		handler.sendEmptyMessage(WS_GET_BASE_URL);
	}
}
