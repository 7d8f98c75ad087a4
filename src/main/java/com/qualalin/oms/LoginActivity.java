/*
 * Signs a user in with an email or username and a password, saves the returned account and
 * location data, and opens the latest-orders list. A click on sign-in checks the fields and the
 * network, then doLogin sends the credentials and the device's push token to pos_login.php, via
 * HttpsPost when BASE_URL contains "https" and via RestCall otherwise. When no token is stored
 * yet, doLogin first fetches one from Firebase on a separate thread. It then checks the stored
 * token after five seconds, and again three seconds later, before sending. onResponse saves the
 * reply in the response field and posts code 1802 to handler, which parses it on the main thread
 * and either stores the session or shows the server's message.
 */
package com.qualalin.oms;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.utils.Constant;
import com.qualalin.utils.Utils;
import com.qualalin.utils.UtilsNew;

import org.json.JSONObject;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpsListener, RestApiCallListener {
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Request code returned as pageId and used to select the handler branch.
	 */
	private static final int WS_LOGIN = 1802;
	private EditText edt_email, edt_password;
	private TextView sign_in, change_tenant;
	private String response = "";
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_login);

		findId();
		setCLickListener();
	}

	private void findId() {
		try {
			edt_email = (EditText) findViewById(R.id.edt_email);
			edt_password = (EditText) findViewById(R.id.edt_password);
			sign_in = (TextView) findViewById(R.id.sign_in);
			change_tenant = (TextView) findViewById(R.id.change_tenant);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCLickListener() {
		sign_in.setOnClickListener(this);
		change_tenant.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_tenant:
			try {
				// Returns to the key-entry screen, clearing the activities above it, then closes
				// this one.
				Intent sign_in = new Intent(LoginActivity.this, EnterKeyActivity.class);
				sign_in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(sign_in);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.sign_in:
			try {
				// Both values are trimmed, so input made only of spaces counts as empty and fails
				// the checks below.
				String email = edt_email.getText().toString().trim();
				String password = edt_password.getText().toString().trim();
				if (email.equalsIgnoreCase("")) {
					Utils.getAlertDialog(this, "Please enter Email/Username.", new Handler()).show();
				} else if (password.equalsIgnoreCase("")) {
					Utils.getAlertDialog(this, "Please enter Password.", new Handler()).show();
				} else {
					if (Utils.isNetWorking(getApplicationContext())) {
						doLogin();
					} else {
						Utils.getAlertDialog(this, "No internet connection.", new Handler()).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
		}
	}

	private boolean checkPlayServices() {
		// Returns true only when Play services report status 0 (available); a recoverable error
		// shows the library's resolution dialog, and any other error closes the activity.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != 0) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("GCM", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Holds the token fetched in doLogin until the background thread stores it.
	 */
	String token = "";

	private void sendRegistrationToServer(String token) {
		// Clears the last-sent token, so the next successful login records this token as the one
		// used.
		Utils.setDeviceToken(getApplicationContext(), token);
		Utils.setLastDeviceToken(getApplicationContext(), "");
		System.out.println("Device Token = " + token);

	}

	Handler handler = new Handler() {
		String error = "";
		String code = "";
		String text = "";
		 @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success (error "0") saves the flags and session fields, then replaces the task stack
			// with the order list; any other error shows the server's text. Fields read with
			// optString become empty strings when absent.
			case WS_LOGIN:
				Utils.dismissDialog(dialog);
				try {
					if (response != null) {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject status_jsonObject = jsonObject.getJSONObject("status");
						error = status_jsonObject.getString("error");
						code = status_jsonObject.getString("code");
						text = status_jsonObject.getString("text");
						if (error.equalsIgnoreCase("0")) {
							JSONObject data = jsonObject.getJSONObject("data");
							String user_id = data.optString("user_id");
							String location_id = data.optString("location_id");
							String store_name = data.optString("store_name");
							String location_name = data.optString("location_name");
							String full_name = data.optString("full_name");
							String pickupavailable = data.optString("pickup_available");
							String deliveryavailable = data.optString("delivery_available");

							UtilsNew.saveStringField(getApplicationContext(), "deliveryavailable", deliveryavailable);
							UtilsNew.saveStringField(getApplicationContext(), "pickupavailable", pickupavailable);
							// Marks the next opening of the settings screen as the first after
							// login, so it seeds its toggles from the two values above instead of
							// querying the server.
							UtilsNew.saveStringField(getApplicationContext(), "Firsttime", "firsttime");
							Utils.setLastDeviceToken(getApplicationContext(), Utils.getDeviceToken(getApplicationContext()));

							Utils.setUserId(LoginActivity.this, user_id);
							Utils.setLocationId(LoginActivity.this, location_id);
							// The saved password is read again from the field at parse time and
							// trimmed.
							Utils.setPassword(LoginActivity.this, edt_password.getText().toString().trim());
							Utils.setStoreName(LoginActivity.this, store_name);
							Utils.setLocationName(LoginActivity.this, location_name);
							Utils.setFullName(LoginActivity.this, full_name);

							Intent intentNew = new Intent(LoginActivity.this,
									LatestOrderList.class);
							intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intentNew);
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_left);
							finish();

						} else {
							Utils.getAlertDialog(LoginActivity.this, "" + text, new Handler()).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.getAlertDialog(LoginActivity.this, "Some error occurred", new Handler()).show();
				}
				break;
			}

		}

	};

	private void doLogin(){
		try {
			//	For Device Token
			//	For First Time Device Token is Blank
			//	so we need to call service two times also we use handler
			if (Utils.getDeviceToken(getApplicationContext()).equalsIgnoreCase("")) {
				// The dialog stays up through the wait; the handler or onError dismisses it once a
				// reply arrives, and the second check below dismisses it if no token appears.
				dialog = Utils.showDialog(this);
				try {
					// The token is stored from a separate thread, so the checks below read it back
					// through Utils rather than from this field.
					token = FirebaseInstanceId.getInstance().getToken();
					Log.d("token", "" + token);
					Thread thread = new Thread() {
						@Override
						public void run() {
							super.run();
							sendRegistrationToServer(token);
						}
					};
					thread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Handler handler = new Handler();
				// First check after 5000 ms; if the token is still empty, one more check runs
				// after another 3000 ms (8 s in total) before giving up with an alert. Whichever
				// check finds a token reads the fields at that moment, so edits made during the
				// wait are the ones sent.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Utils.getDeviceToken(getApplicationContext()).equalsIgnoreCase("")) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (Utils.getDeviceToken(getApplicationContext()).equalsIgnoreCase("")) {
										dialog.dismiss();
										Utils.getAlertDialog(LoginActivity.this,
												"Please try re-opening the app.", new Handler()).show();
									} else {
										// Now we can do call.
										String email = edt_email.getText().toString().trim();
										String password = edt_password.getText().toString().trim();
										if (Constant.BASE_URL.contains("https")) {
											String url = Constant.BASE_URL + "pos_login.php";
											HttpsPost httpsPost = new HttpsPost(url, LoginActivity.this, loginParams(email, password), WS_LOGIN);
											httpsPost.start();
										} else {
											String url = Constant.BASE_URL + "pos_login.php";
											RestCall restCall = new RestCall(url, LoginActivity.this, loginParams(email, password), WS_LOGIN, true);
											restCall.start();
										}
									}
								}
							}, 3000);
						} else {
							String email = edt_email.getText().toString().trim();
							String password = edt_password.getText().toString().trim();
							if (Constant.BASE_URL.contains("https")) {
								String url = Constant.BASE_URL + "pos_login.php";
								HttpsPost httpsPost = new HttpsPost(url, LoginActivity.this, loginParams(email, password), WS_LOGIN);
								httpsPost.start();
							} else {
								String url = Constant.BASE_URL + "pos_login.php";
								RestCall restCall = new RestCall(url, LoginActivity.this, loginParams(email, password), WS_LOGIN, true);
								restCall.start();
							}
						}
					}
				}, 5000);
			} else {
				// A token is already stored, so the request is sent at once.
				String email = edt_email.getText().toString().trim();
				String password = edt_password.getText().toString().trim();
				if (Constant.BASE_URL.contains("https")) {
					String url = Constant.BASE_URL + "pos_login.php";
					dialog = Utils.showDialog(this);
					HttpsPost httpsPost = new HttpsPost(url, this, loginParams(email, password), WS_LOGIN);
					httpsPost.start();
				} else {
					String url = Constant.BASE_URL + "pos_login.php";
					dialog = Utils.showDialog(this);
					RestCall restCall = new RestCall(url, this, loginParams(email, password), WS_LOGIN, true);
					restCall.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The sign-in's parameters, sent in the request body and not in the URL. */
	private HashMap<String, String> loginParams(String email, String password) {
		// device_type is always "A", and device_token is read from storage at call time, so it is
		// the token the checks in doLogin found.
		HashMap<String, String> nvp = new HashMap<>();
		nvp.put("user_name", email);
		nvp.put("password", password);
		nvp.put("device_token", Utils.getDeviceToken(this));
		nvp.put("device_type", "A");
		return nvp;
	}

	@Override
	public void onResponse(String response, int pageId) {
		// Logs the full response body, then passes the request code to the handler, which parses
		// the stored body.
		Log.e(TAG, "response" + response);
		this.response = response;
		handler.sendEmptyMessage(pageId);
	}

	@Override
	public void onError(final String error) {
		Utils.dismissDialog(dialog);
		// runOnUiThread posts the alert to the main thread, whichever thread calls onError.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getAlertDialog(LoginActivity.this, "" + error, new Handler()).show();
			}
		});
	}
}
