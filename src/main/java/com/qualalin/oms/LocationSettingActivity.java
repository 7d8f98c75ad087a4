/*
 * Shows two toggles for whether the signed-in location offers delivery and pickup, and sends each
 * change to the server's change_locations.php endpoint. Each toggle change shows a progress
 * dialog, stores the new value through Utils, then sends a request with mode=C and has_delivery or
 * has_pickup set to 1 or 0. Requests go through HttpsPost when BASE_URL contains "https" and
 * through RestCall otherwise, and both report back through onResponse. onResponse stores the body
 * in the shared response field and posts the request code to handler, which parses it on the main
 * thread. On the first open after sign-in the toggles are seeded from values saved at login; on
 * later opens the current state is fetched from the server. The app's cache directory is deleted
 * when the activity is destroyed.
 */
package com.qualalin.oms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.utils.Constant;
import com.qualalin.utils.SideDrawer;
import com.qualalin.utils.Utils;
import com.qualalin.utils.UtilsNew;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationSettingActivity extends BaseActivity implements
		HttpsListener, RestApiCallListener {
	private Button button1;
	private TextView headerTitle;
	private SideDrawer slider;

	Context mContext;
	/**
	 * Progress dialogs shown by the toggle listeners; either may be null or still showing when a
	 * reply arrives, so the handler checks for null before dismissing each.
	 */
	Dialog deliveryDialog;
	Dialog pickupDialog;
	private ToggleButton delivery_toggle, pickup_toggle;
	/**
	 * Request codes passed to each network call and returned as pageId, which selects the handler
	 * branch: 1903 for change requests and 1904 for the availability query.
	 */
	private final static int WS_Location_Setting = 1903;
	private final static int WS_Location_Setting1 = 1904;
	private final static int WS_Location_Setting2 = 1905;
	boolean isPlay = false;
	/**
	 * Last response body, written by onResponse and read later by handler, so each handler message
	 * parses whatever body is stored at the moment it runs.
	 */
	private String response = "";
	ExpandableRelativeLayout expandableLayout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android rejects the call.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_loc);
		mContext = this;
		slider = new SideDrawer(this);
		slider.setDrawer();
		// findId must run before the first-time branch below because it attaches the toggle
		// listeners, and setChecked fires them whenever it changes a toggle's state, which sends a
		// change request.
		findId();

		// Values saved by the login screen, where "1" means available; Firsttime holds "firsttime"
		// only right after a successful sign-in.
		String deliveryAvailable = UtilsNew
				.getPreferenceString(LocationSettingActivity.this,
						"deliveryavailable", "");
		String pickupAvailable = UtilsNew.getPreferenceString(
				LocationSettingActivity.this, "pickupavailable", "");
		String Firsttime = UtilsNew.getPreferenceString(
				LocationSettingActivity.this, "Firsttime", "");
		// First open after login: seed the toggles from the login data and clear the flag so later
		// opens use the server query. Example: deliveryavailable "1" and pickupavailable "0" check
		// delivery and leave pickup unchecked; a toggle that starts unchecked and stays unchecked
		// sends nothing, because its listener fires only on a change.
		if (Firsttime.equalsIgnoreCase("firsttime")) {
			if (deliveryAvailable.equalsIgnoreCase("1")) {
				delivery_toggle.setChecked(true);
				UtilsNew.saveStringField(LocationSettingActivity.this,
						"Firsttime", "");
			} else {
				delivery_toggle.setChecked(false);
				UtilsNew.saveStringField(LocationSettingActivity.this,
						"Firsttime", "");
			}
			if (pickupAvailable.equalsIgnoreCase("1")) {
				pickup_toggle.setChecked(true);
				UtilsNew.saveStringField(LocationSettingActivity.this,
						"Firsttime", "");
			} else {
				pickup_toggle.setChecked(false);
				UtilsNew.saveStringField(LocationSettingActivity.this,
						"Firsttime", "");
			}
		} else {
			// Later opens ask the server for the current state, and the handler's 1904 branch sets
			// the toggles from the reply.
			loadAvailability();
		}

	}

	/**
	 * Any exception here, such as a missing view, is only printed and leaves the later fields
	 * null.
	 */
	private void findId() {
		try {
			headerTitle = (TextView) findViewById(R.id.header_title);
			headerTitle.setText("      Restaurant Setup         ");
			delivery_toggle = (ToggleButton) findViewById(R.id.location_notification_toggle);
			pickup_toggle = (ToggleButton) findViewById(R.id.location_notification_toggle1);
			delivery_toggle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean b) {
							// Every change, whether from a tap or from setChecked in code, shows a
							// dialog, saves the new state locally before the request goes out, and
							// sends one change request.
							deliveryDialog = Utils.showDialog(mContext);
							Utils.setDelivery(LocationSettingActivity.this, b);
							if (b) {

								deliveryOn();
							} else {
								deliveryOff();
							}

						}
					});

			pickup_toggle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean b) {

							pickupDialog = Utils.showDialog(mContext);
							Utils.setPickup(LocationSettingActivity.this, b);
							if (b) {

								pickupOn();
							} else {
								pickupOff();
							}
							// Both dialogs are dismissed right after the request starts, without
							// waiting for the reply; the handler dismisses them again when the
							// reply comes.
							if (deliveryDialog != null) {
								deliveryDialog.dismiss();
							}
							pickupDialog.dismiss();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the change URL from BASE_URL and the saved location id, for example
	 * location_id=12&mode=C&has_delivery=1, and sends it with no body; the reply returns with code
	 * 1903.
	 */
	public void deliveryOn() {
		if (Constant.BASE_URL.contains("https")) {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_delivery=1";
			HttpsPost httpsPost = new HttpsPost(url, this, null, WS_Location_Setting);
			httpsPost.start();
		} else {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_delivery=1";
			RestCall restCall = new RestCall(url, this, null,
					WS_Location_Setting, true);
			restCall.start();
		}
	}

	public void pickupOn() {
		if (Constant.BASE_URL.contains("https")) {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_pickup=1";
			HttpsPost httpsPost = new HttpsPost(url, this, null, WS_Location_Setting);
			httpsPost.start();
		} else {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_pickup=1";
			RestCall restCall = new RestCall(url, this, null,
					WS_Location_Setting, true);
			restCall.start();
		}
	}

	/**
	 * Query without mode or flag parameters; its reply, code 1904, carries the locations array
	 * that the handler reads.
	 */
	public void loadAvailability() {
		if (Constant.BASE_URL.contains("https")) {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext);
			HttpsPost httpsPost = new HttpsPost(url, this, null, WS_Location_Setting1);
			httpsPost.start();
		} else {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext);
			RestCall restCall = new RestCall(url, this, null, WS_Location_Setting1,
					true);
			restCall.start();
		}
	}

	public void deliveryOff() {
		if (Constant.BASE_URL.contains("https")) {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_delivery=0";
			HttpsPost httpsPost = new HttpsPost(url, this, null, WS_Location_Setting);
			httpsPost.start();
		} else {

			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_delivery=0";
			RestCall restCall = new RestCall(url, this, null,
					WS_Location_Setting, true);
			restCall.start();
		}
	}

	public void pickupOff() {
		if (Constant.BASE_URL.contains("https")) {
			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_pickup=0";
			HttpsPost httpsPost = new HttpsPost(url, this, null, WS_Location_Setting);
			httpsPost.start();
		} else {

			String url = Constant.BASE_URL + "change_locations.php?location_id="
					+ Utils.getLocationId(mContext) + "&mode=C"
					+ "&has_pickup=0";
			RestCall restCall = new RestCall(url, this, null,
					WS_Location_Setting, true);
			restCall.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Restores both toggles from the flags stored by the listeners on every resume; a
			// stored value that differs from the current state fires the listener and sends
			// another change request.
			boolean delivery = Utils.getDelivery(this);
			delivery_toggle.setChecked(delivery);

			boolean pickup = Utils.getPickup(this);
			pickup_toggle.setChecked(pickup);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Runs on the thread that created it, here the main thread, so it may update views; error,
	 * code and text keep the last status that was parsed.
	 */
	Handler handler = new Handler() {
		String error = "";
		String code = "";
		String text = "";
		String delivery = "";

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Change reply: dismiss both dialogs, then show the status text only when error is not
			// "0". A missing field or malformed JSON shows a generic alert instead.
			case WS_Location_Setting:
				if (deliveryDialog != null) {
					deliveryDialog.dismiss();
				}
				if (pickupDialog != null) {
					pickupDialog.dismiss();
				}
				Utils.dismissDialog(deliveryDialog);
				Utils.dismissDialog(pickupDialog);
				try {
					if (response != null) {

						JSONObject jsonObject = new JSONObject(response);
						JSONObject jsonObject_staus_main = jsonObject
								.getJSONObject("status");
						error = jsonObject_staus_main.getString("error");
						code = jsonObject_staus_main.getString("code");
						text = jsonObject_staus_main.getString("text");
						if (!error.equalsIgnoreCase("0")) {
							Utils.getAlertDialog(LocationSettingActivity.this, "" + text, new Handler()).show();
						}
					} else {
                     Utils.dismissDialog(deliveryDialog);
					 Utils.dismissDialog(pickupDialog);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.getAlertDialog(LocationSettingActivity.this, "Some error occurred", new Handler()).show();
				}
				break;
			// Availability reply: reads locations[0] and checks each toggle when its value is
			// "Available", otherwise unchecks it. Each branch also sends the matching change
			// request, writing back the state the server just returned, and if setChecked changes
			// a toggle its listener sends one more. Failures in this branch are only printed, with
			// no alert.
			case WS_Location_Setting1:
				Utils.dismissDialog(deliveryDialog);
				Utils.dismissDialog(pickupDialog);
				try {
					if (response != null) {

						JSONObject jsonObject = new JSONObject(response);
						JSONObject jsonObject_status = jsonObject.getJSONObject("status");

						error = jsonObject_status.getString("error");
						code = jsonObject_status.getString("code");
						text = jsonObject_status.getString("text");

						if (error.equalsIgnoreCase("0")) {
							JSONObject jsonObject_data = jsonObject
									.getJSONObject("data");
							JSONArray jsonArray_locations = jsonObject_data
									.getJSONArray("locations");
							JSONObject jsonObject_locations = jsonArray_locations
									.getJSONObject(0);

							String delivery = jsonObject_locations
									.getString("delivery");
							String pickup = jsonObject_locations
									.getString("pickup");

							if (delivery.equalsIgnoreCase("Available")) {
								delivery_toggle.setChecked(true);

								deliveryOn();
							} else {
								delivery_toggle.setChecked(false);
								deliveryOff();
							}

							if (pickup.equalsIgnoreCase("Available")) {

								pickup_toggle.setChecked(true);

								pickupOn();
							} else {
								pickup_toggle.setChecked(false);
								pickupOff();
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onResponse(String response, int pageId) {
		try {

			Log.e(TAG, "response" + response);
			// Store the body before posting, because the handler reads it from this field rather
			// than from the message.
			this.response = response;
			handler.sendEmptyMessage(pageId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String error) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removes the whole cache directory, including the directory itself.
			trimCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first delete: children are removed before their directory because File.delete fails on
	 * a directory that is not empty. It returns false at the first child that cannot be deleted,
	 * and also for null or a path that is neither a file nor a directory.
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
		} else {
			return false;
		}
	}
}
