/*
 * Shows the new orders for one location and lets staff search them, accept an order with a
 * delivery time, or reject it. It also downloads or prints the first order's PDF. Requests go
 * through HttpsPost when BASE_URL contains "https" and through RestCall otherwise, and each reply
 * comes back through onResponse, which passes it to the handler keyed by the request's page id. A
 * list reply is saved in the "oms_response" preference and parsed back from there, so the same
 * parser also renders the last saved list when offline. Static fields such as parent, dialog,
 * loopEnd and act are shared between the static request methods and the instance, and a 30 second
 * loop re-fetches the list while the screen is started.
 */
package com.qualalin.oms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.adapter.HoursAdapter;
import com.qualalin.adapter.LatestOrderAdapterNew;
import com.qualalin.adapter.MinutesAdapter;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.https.HttpsPostFileDownloader;
import com.qualalin.navdrawer.SimpleSideDrawer;
import com.qualalin.network.printer.PdfDocumentAdapter;
import com.qualalin.network.printer.PrintJobMonitorService;
import com.qualalin.pastordermodel.ChildModel;
import com.qualalin.pastordermodel.ItemsAttributesModel;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.pastordermodel.ShippingAddress;
import com.qualalin.utils.Constant;
import com.qualalin.utils.SideDrawer;
import com.qualalin.utils.Utils;
import com.qualalin.utils.UtilsNew;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestOrderList extends BaseActivity implements HttpsListener, RestApiCallListener, View.OnClickListener {

	private static final String TAG = "LatestOrderList";
	private static final String Cache_Key = "userData";
	/**
	 * Views found in findId; the filter items, load_more, show_past_pending_orders, done and
	 * cancel are all routed to onClick by setCLickListener.
	 */
	private TextView headerTitle, filter_by, filter_by_name, filter_by_order_no, filter_by_item_name, done, cancel,
			load_more, show_past_pending_orders, text_error;
	Button btn_1, btn_2, btn_3;

	private EditText search_box;
	private LinearLayout filter_layout;
	/**
	 * Index of the first visible row, updated by the scroll listener and copied into
	 * lastPositionOfScroll when a list reply arrives.
	 */
	public int firstVisibleItem;
	private ImageView full_transparent;
	/**
	 * Search mode read by SearchTask: 1 matches the customer name, 2 the order number, and any
	 * other value the item names; it starts at 2.
	 */
	private int filterType = 2;
	/**
	 * Activity that logOff was called from; the WS_LOG_OFF reply starts the login screen from it
	 * and finishes it.
	 */
	static Activity logOffActivity;
	/**
	 * Hour and minute pickers inside bottom_layout, filled by showBottomView; they are static
	 * because that method is static.
	 */
	private static ListView hours_list, minutes_list;
	private static LinearLayout bottom_layout;
	/**
	 * The one progress dialog shared by every request; each reply branch dismisses it, and the
	 * list fetches dismiss any open one before showing a new one.
	 */
	private static Dialog dialog;
	/**
	 * The row's timing view that showBottomView last opened; done and cancel write the chosen time
	 * back into it.
	 */
	private static TextView timingView;

	private SimpleSideDrawer mNav;

	/**
	 * Runs the refresh loop and the accept request posted from done on the main thread; onStop
	 * removes everything still queued on it.
	 */
	final Handler handlerForRefresh = new Handler();
	/** The list's 30 s refresh, which each render posts again instead of starting another. */
	private Runnable refresh;

	/**
	 * Page ids sent with each request and returned as msg.what, so the handler knows which reply
	 * it holds; both list fetches use the same URL and differ only by this id.
	 */
	private static final int WS_LATEST_ORDER_LIST = 1803;
	private static final int WS_REJECT_ORDER = 1804;
	private static final int WS_LATEST_ORDER_LIST_FOR_PRINT = 1807;
	private static final int WS_Accept_ORDER = 1874;
	private static final int WS_LOG_OFF = 1876;
	/**
	 * Order number from the launching intent that is passed to the adapter; setAdapter decides
	 * each render whether it is set or empty.
	 */
	String isOrderNoComing = "";

	/**
	 * Orders of the last parsed list: replaced by each fetch, filled by the parsers and read by
	 * SearchTask and setAdapter.
	 */
	private static ArrayList<ParentModel> parent;
	private ArrayList<ParentModel> searchedList;
	/**
	 * Instance that the static methods use as context, listener and dialog owner.
	 */
	private static LatestOrderList act;
	private ListView order_list;
	private RelativeLayout parent_relative;
	/**
	 * Last raw reply; the handler reads each reply from its own message instead.
	 */
	private String response = "";
	/**
	 * Scratch lists rebuilt for each order and item while parsing and then handed to the models.
	 */
	private ArrayList<ChildModel> child;
	private ArrayList<ItemsAttributesModel> item_attr_model;
	private ShippingAddress ship;
	/**
	 * Row to scroll back to after each render, so a refresh keeps the user's place in the list.
	 */
	private int lastPositionOfScroll = 0;
	private SideDrawer slider;
	private boolean loadMore;

	private static ArrayAdapter<String> adapter1;
	private static ArrayAdapter<String> adapter2;

	private static String selectedOrderId;
	/**
	 * Number of orders to request and parse. It is raised to at least 10 before each fetch, grows
	 * by 10 on load more, and drops to the server total when fewer exist; at 20 with a total of 13
	 * it becomes 13, so rows 0 to 12 are read.
	 */
	static int loopEnd;

	/**
	 * Returns the instance held in act, which perform, onStart and onResume keep up to date.
	 */
	public static LatestOrderList getInstance() {
		Log.e("instance", "instance");
		if (act != null) {
			return act;
		} else {
			act = new LatestOrderList();
			return act;
		}
	}

	// for hiding keyboard on touch on layout
	public void setupUI(View view, final Activity act) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			// Every view that is not an EditText gets a touch listener that hides the keyboard and
			// returns false, so the touch still reaches the view's own handling.
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					Utils.hideSoftKeyboard(act);
					return false;
				}
			});
		}
		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// Recursing into each child covers nested layouts, so one call on the root covers the
			// whole screen.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView, act);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Permits all operations on the main thread under StrictMode's thread policy for the rest
		// of this activity's work.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// for hiding title and notification bar
		super.onCreate(savedInstanceState);
		// for hiding title bar completely
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView adds content;
		// moving setContentView above this call would throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while the order list is shown.
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		// end hiding title bar completely
		setContentView(R.layout.activity_main);

		// perform finds the views and schedules the refresh loop; the first fetch comes from
		// onResume.
		perform();
	}

	private void perform() {
		parent_relative = (RelativeLayout) findViewById(R.id.parent_relative);
// set up firstly for keyboard hiding
		setupUI(parent_relative, this);
		full_transparent = (ImageView) findViewById(R.id.full_transparent);
		// The transparent overlay sits behind the filter menu; a touch on it closes the menu and
		// hides the overlay itself, and returning true keeps the touch from reaching the views
		// beneath.
		full_transparent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("Touch", "Touch");
				filter_layout.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				return true;
			}
		});
		// Recorded before any static request method can run, since they all read act.
		act = this;
		// PrintManager exists from KitKat on; on older versions mgr stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mgr = (PrintManager) getSystemService(Context.PRINT_SERVICE);
		}
		try {

			// findId must run before setCLickListener, which attaches listeners to the views it
			// finds; an exception in either is printed and leaves later views unwired.
			slider = new SideDrawer(this);

			slider.setDrawer();
			findId();
			setCLickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// First refresh 30 s after creation. When online the run fetches without a dialog and
			// posts itself again; when offline it re-renders the saved list, and that render
			// schedules the next run through setAdapter.
			handlerForRefresh.postDelayed(refresh = new Runnable() {
				public void run() {
					if (Utils.isNetWorking(getApplicationContext())) {
						doGetLatestOrderList(false);
						order_list.invalidateViews();
						handlerForRefresh.postDelayed(this, (30 * 1000));
					} else {
						parseResponseLatestOrderList();
					}
				}
			}, (30 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Removing every callback stops the refresh loop and any queued accept request while
			// the screen is hidden; onResume fetches again and the next render restarts the loop.
			handlerForRefresh.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			// Empties the app's cache directory when this activity is destroyed.
			trimCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes the cache directory and its contents through deleteDir; any exception is printed and
	 * ignored.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth first, children before their folder, because File.delete fails on a directory
	 * that is not empty. It stops and returns false at the first child that cannot be deleted, and
	 * returns false for null or a path that is neither a file nor a directory.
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

	@Override
	protected void onStart() {
		// Recorded again on start so the static methods use the instance that is now visible.
		act = this;
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	private void findId() {
		try {

			headerTitle = (TextView) findViewById(R.id.header_title);
			headerTitle.setText("Corner Kitchen");
			order_list = (ListView) findViewById(R.id.order_list);
			search_box = (EditText) findViewById(R.id.search_box);
			filter_by = (TextView) findViewById(R.id.filter_by);
			filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
			// The filter menu and its overlay start hidden; tapping filter_by shows them.
			filter_layout.setVisibility(View.GONE);
			full_transparent.setVisibility(View.GONE);
			filter_by_name = (TextView) findViewById(R.id.filter_by_name);
			filter_by_order_no = (TextView) findViewById(R.id.filter_by_order_no);
			filter_by_item_name = (TextView) findViewById(R.id.filter_by_item_name);
			bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
			done = (TextView) findViewById(R.id.done);
			cancel = (TextView) findViewById(R.id.cancel);
			hours_list = (ListView) findViewById(R.id.hours_list);
			minutes_list = (ListView) findViewById(R.id.minutes_list);
			load_more = (TextView) findViewById(R.id.load_more);
			show_past_pending_orders = (TextView) findViewById(R.id.show_past_pending_orders);
			text_error = (TextView) findViewById(R.id.text_error);
			// The error text stays hidden until a parse fails or the server reports an error.
			text_error.setVisibility(View.GONE);
			btn_1 = (Button) findViewById(R.id.btn_1);
			btn_2 = (Button) findViewById(R.id.btn_2);
			btn_3 = (Button) findViewById(R.id.btn_3);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void setCLickListener() {
		try {

			filter_by.setOnClickListener(this);
			filter_by_name.setOnClickListener(this);
			filter_by_order_no.setOnClickListener(this);
			filter_by_item_name.setOnClickListener(this);
			done.setOnClickListener(this);
			cancel.setOnClickListener(this);
			load_more.setOnClickListener(this);
			show_past_pending_orders.setOnClickListener(this);
			btn_1.setOnClickListener(this);
			btn_2.setOnClickListener(this);
			btn_3.setOnClickListener(this);
			parent_relative.setOnClickListener(this);
			// Only the first visible row is tracked; the handler reads it when a list reply
			// arrives.
			order_list.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					LatestOrderList.this.firstVisibleItem = firstVisibleItem;
				}
			});
			// Each edit of the search box calls SplashActivity.stopPlayer. An empty box shows the
			// full parent list again; any other text runs a search with the current filterType.
			search_box.addTextChangedListener(new TextWatcher() {

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					SplashActivity.stopPlayer();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					SplashActivity.stopPlayer();
				}

				public void afterTextChanged(Editable s) {
					SplashActivity.stopPlayer();
					String searchString = s.toString();
					Log.e("searchString", "searchString" + searchString);
					if (searchString.equalsIgnoreCase("")) {
						searchedList = new ArrayList<ParentModel>();
						setAdapter(parent);
					} else {
						doSearch(searchString);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the time picker for one order. It fills the hour and minute lists from new adapters,
	 * remembers the tapped view and the order id stored in its tag, and writes the current
	 * selection into it, e.g. "1 Hours/30 minute" for selections "1" and "30". It relies on act
	 * and on the static views set by findId.
	 */
	public static void showBottomView(View view) {
		try {

			bottom_layout.setVisibility(View.VISIBLE);
			HoursAdapter adapter = new HoursAdapter(act, hours_list);
			hours_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			MinutesAdapter minutesAdapter = new MinutesAdapter(act, minutes_list);
			minutes_list.setAdapter(minutesAdapter);
			minutesAdapter.notifyDataSetChanged();
			timingView = (TextView) view;
			selectedOrderId = (String) timingView.getTag();
			timingView.setText(HoursAdapter.selectedHours + " Hours" + "/" + MinutesAdapter.selectedMinutes + " minute");

			String str = timingView.getText().toString();
			String[] split = str.split("/");
			String hourSel = split[0];
			String minuteSel = split[1];

			hourSel = hourSel.toString().replace("Hours", "");

			minuteSel = minuteSel.toString().replace("minute", "");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The search runs on a new thread that starts a SearchTask; an empty string starts nothing, so
	 * the list on screen stays as it was. Each call starts its own task, and whichever task
	 * finishes last decides what is shown.
	 */
	synchronized void doSearch(final String searchString) {
		try {

			new Thread(new Runnable() {
				public void run() {
					if (!searchString.equals("")) {
						new SearchTask(searchString).execute();
					}
				}
			}).start();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		act = this;
		// When online, fetches the list with a progress dialog; when offline, renders the list
		// saved from the last reply.
		if (Utils.isNetWorking(getApplicationContext())) {
			doGetLatestOrderList(true);
		} else {
			parseResponseLatestOrderList();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen without going to any other.
		finish();
	}

	/**
	 * Sends a log-off request for the stored user id and password. It keeps the calling activity
	 * so that the WS_LOG_OFF reply can leave it for the login screen.
	 */
	public static void logOff(Activity activity) {
		logOffActivity = activity;
		try {
			dialog = Utils.showDialog(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The credentials go in the request body, not in the URL
		HashMap<String, String> nvp = new HashMap<>();
		nvp.put("password", Utils.getPassword(act));
		nvp.put("user_id", Utils.getUserId(act));
		// The scheme in BASE_URL chooses the client, HttpsPost for https and RestCall otherwise;
		// both report to act with the page id.
		if (Constant.BASE_URL.contains("https")) {
			String logOffUrl = Constant.BASE_URL + "pos_logoff.php";
			new HttpsPost(logOffUrl, act, nvp, WS_LOG_OFF).start();
		} else {
			String logOffUrl = Constant.BASE_URL + "pos_logoff.php";
			new RestCall(logOffUrl, act, nvp, WS_LOG_OFF, true).start();
		}
	}

	/**
	 * Accepts an order. The words "hour" and "minute" are stripped from the inputs and they are
	 * trimmed; when either input is "-1" the delivery time is left out of the URL. For example,
	 * "1" and "30" end the URL with &delivery_hr=1&delivery_min=30.
	 */
	public static void doAcceptOrder(String orderId, String hour, String minut) {
		try {

			String hours =hour.toString().trim().replace("hour","");
			String minute =minut.toString().trim().replace("minute","");

			String GET_Accept_ORDER_URL = null;
			if (Constant.BASE_URL.contains("https")) {
				if (!hour.equalsIgnoreCase("-1") && !minut.equalsIgnoreCase("-1")) {
					GET_Accept_ORDER_URL = Constant.BASE_URL + "report_delivery_time.php?location_id="
							+ Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id="
							+ orderId + "&delivery_hr=" + hours.trim() + "&delivery_min=" + minute.trim();
				} else {
					GET_Accept_ORDER_URL = Constant.BASE_URL + "report_delivery_time.php?location_id="
							+ Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + orderId;
				}

				// The dialog is shown before the request starts, and the WS_Accept_ORDER branch
				// dismisses it.
				dialog = Utils.showDialog(act);
				new HttpsPost(GET_Accept_ORDER_URL, act, null, WS_Accept_ORDER).start();
			} else {
				if (!hour.equalsIgnoreCase("-1") && !minut.equalsIgnoreCase("-1")) {
					GET_Accept_ORDER_URL = Constant.BASE_URL + "report_delivery_time.php?location_id="
							+ Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id="
							+ orderId + "&delivery_hr=" + hours + "&delivery_min=" + minute;
				} else {
					GET_Accept_ORDER_URL = Constant.BASE_URL + "report_delivery_time.php?location_id="
							+ Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id=" + orderId;
				}
				dialog = Utils.showDialog(act);
				new RestCall(GET_Accept_ORDER_URL, act, null, WS_Accept_ORDER, true).start();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Rejects the order with the trimmed id; a successful WS_REJECT_ORDER reply refetches the
	 * list.
	 */
	public static void doRejectOrder(String orderId) {
		try {

			if (Constant.BASE_URL.contains("https")) {
				String GET_REJECT_ORDER_URL = Constant.BASE_URL + "pos_order_reject.php?location_id="
						+ Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id="
						+ orderId.toString().trim();

				dialog = Utils.showDialog(act);
				new HttpsPost(GET_REJECT_ORDER_URL, act, null, WS_REJECT_ORDER).start();
			} else {
				String GET_REJECT_ORDER_URL = Constant.BASE_URL + "pos_order_reject.php?location_id="
						+ Utils.getLocationId(act) + "&user_id=" + Utils.getUserId(act) + "&order_id="
						+ orderId.toString().trim();

				dialog = Utils.showDialog(act);
				new RestCall(GET_REJECT_ORDER_URL, act, null, WS_REJECT_ORDER, true).start();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Requests orders from offset 0 up to loopEnd, so load more fetches the whole longer list
	 * again rather than only the next page. parent is replaced at once and stays empty until the
	 * reply is parsed. The refresh loop passes false to update without a dialog.
	 */
	public static void doGetLatestOrderList(boolean showDialog) {
		try {
			// At least 10 orders are always requested: a loopEnd lowered to 3 by a small total
			// goes back to 10 for the next fetch.
			if (loopEnd < 10) {
				loopEnd = 10;
			}
			parent = new ArrayList<ParentModel>();
			String GET_LATEST_ORDERS_URL = null;

			String showOnlyTodaysOrder = "0";
			// The today-only preference becomes 1 or 0 in the query; show_past_pending_orders sets
			// it to false.
			if (Utils.getOnlyShowTodaysOrder(act)) {
				showOnlyTodaysOrder = "1";
			} else {
				showOnlyTodaysOrder = "0";
			}

			if (Constant.BASE_URL.contains("https")) {
				GET_LATEST_ORDERS_URL = Constant.BASE_URL + "pos_new_orders.php?location_id="
						+ Utils.getLocationId(act) + "&offset=0&count=" + loopEnd + "&show_only_today_orders="
						+ showOnlyTodaysOrder;
				System.out.println("URL:" + GET_LATEST_ORDERS_URL);
				try {

					// Any dialog still open is closed first, so repeated fetches leave at most one
					// on screen.
					Utils.dismissDialog(dialog);
					if (showDialog) {
						dialog = Utils.showDialog(act);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				new HttpsPost(GET_LATEST_ORDERS_URL, act, null, WS_LATEST_ORDER_LIST).start();
			} else {
				GET_LATEST_ORDERS_URL = Constant.BASE_URL + "pos_new_orders.php?location_id="
						+ Utils.getLocationId(act) + "&offset=0&count=" + loopEnd + "&show_only_today_orders="
						+ showOnlyTodaysOrder;
				try {

					Utils.dismissDialog(dialog);
					if (showDialog) {
						dialog = Utils.showDialog(act);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				// for non https request
				new RestCall(GET_LATEST_ORDERS_URL, act, null, WS_LATEST_ORDER_LIST, true).start();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Performs the same fetch as doGetLatestOrderList, but always with a dialog and tagged
	 * WS_LATEST_ORDER_LIST_FOR_PRINT. Its reply is parsed straight from the JSON by
	 * parseJsonResponse and is not saved to the preference.
	 */
	public static void doGetLatestOrderListForPrint() {
		try {
			if (loopEnd < 10) {
				loopEnd = 10;
			}
			Log.e("doGetLatestOrder", "doGetLatestOrderListForPrint");
			String showOnlyTodaysOrder = "0";
			if (Utils.getOnlyShowTodaysOrder(act)) {
				showOnlyTodaysOrder = "1";
			} else {
				showOnlyTodaysOrder = "0";
			}
			parent = new ArrayList<ParentModel>();
			String GET_LATEST_ORDERS_URL = null;

			if (Constant.BASE_URL.contains("https")) {
				GET_LATEST_ORDERS_URL = Constant.BASE_URL + "pos_new_orders.php?location_id="
						+ Utils.getLocationId(act) + "&offset=0&count=" + loopEnd + "&show_only_today_orders="
						+ showOnlyTodaysOrder;
				try {

					Utils.dismissDialog(dialog);
					dialog = Utils.showDialog(act);
				} catch (Exception e) {

					e.printStackTrace();
				}
				new HttpsPost(GET_LATEST_ORDERS_URL, act, null, WS_LATEST_ORDER_LIST_FOR_PRINT).start();
			} else {
				GET_LATEST_ORDERS_URL = Constant.BASE_URL + "pos_new_orders.php?location_id="
						+ Utils.getLocationId(act) + "&offset=0&count=" + loopEnd + "&show_only_today_orders="
						+ showOnlyTodaysOrder;
				try {

					Utils.dismissDialog(dialog);
					dialog = Utils.showDialog(act);
				} catch (Exception e) {

					e.printStackTrace();
				}
				// for non https request
				new RestCall(GET_LATEST_ORDERS_URL, act, null, WS_LATEST_ORDER_LIST_FOR_PRINT, true).start();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String response, int pageId) {
		try {

			Log.e(TAG, "response" + response);
			this.response = response;
			handler.sendMessage(handler.obtainMessage(pageId, response));
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onError(String error) {
		try {

			Utils.dismissDialog(dialog);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there.
	 * Its fields error, code and text hold the last accept or reject status.
	 */
	Handler handler = new Handler() {
		String error = "", code = "", text = "", total = "";

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The reply that this message carries, not the one that came last
			String response = (String) msg.obj;
			switch (msg.what) {

			case WS_LATEST_ORDER_LIST:
				Utils.dismissDialog(dialog);
				// Saves the current scroll row before the render replaces the adapter.
				lastPositionOfScroll = firstVisibleItem;
				Log.e("lastPositionOfScroll", "" + lastPositionOfScroll);
				try {
					if (response != null) {

						// Building the object checks that the reply is JSON; an invalid reply
						// throws to the catch, which shows the error text and leaves the saved
						// list untouched.
						JSONObject jsonObj = new JSONObject(response);
						String str = jsonObj.toString();

						if (!str.equals("")) {
							// The new reply replaces the saved one and is then read back by
							// parseResponseLatestOrderList, so online and offline renders go
							// through one parser.
							UtilsNew.addPreferenceString(getApplicationContext(), "oms_response", "");
							UtilsNew.addPreferenceString(getApplicationContext(), "oms_response", str);
						}
						parseResponseLatestOrderList();

					}
				} catch (Exception e) {
					order_list.setVisibility(View.INVISIBLE);
					text_error.setText("Some error occurred");
					text_error.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
				break;
			case WS_LATEST_ORDER_LIST_FOR_PRINT:
				Utils.dismissDialog(dialog);
				try {
					if (response != null) {
						try {
							JSONObject obj = new JSONObject(response);
							parseJsonResponse(obj);
						} catch (Exception e) {
							order_list.setVisibility(View.INVISIBLE);
							text_error.setText("Some error occurred");
							text_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					order_list.setVisibility(View.INVISIBLE);
					text_error.setText("Some error occurred");
					text_error.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
				break;
			case WS_REJECT_ORDER:
				Utils.dismissDialog(dialog);
				try {

					if (response != null) {
						JSONObject jsonObj = new JSONObject(response);
						JSONObject status = jsonObj.getJSONObject("status");
						error = status.getString("error");
						code = status.getString("code");
						text = status.getString("text");
						// A status error of "0" means success and refetches the list with a
						// dialog; any other value shows the server's text.
						if (error.equalsIgnoreCase("0")) {
							parent.clear();
							doGetLatestOrderList(true);
							UtilsNew.showToast(LatestOrderList.this, "Order Rejected Successfully");

						} else {
							Utils.show_Toast(LatestOrderList.this, text);

						}

					}

				} catch (Exception e) {

					e.printStackTrace();
				}

				break;
			case WS_Accept_ORDER:
				Utils.dismissDialog(dialog);
				try {
					if (response != null) {
						JSONObject jsonObj = new JSONObject(response);
						JSONObject status = jsonObj.getJSONObject("status");
						error = status.getString("error");
						code = status.getString("code");
						text = status.getString("text");
						if (error.equalsIgnoreCase("0")) {
							// Success refetches the list; failure shows a fixed "No Data Found"
							// alert instead of the server's text.
							parent.clear();
							doGetLatestOrderList(true);
							UtilsNew.showToast(LatestOrderList.this, "Order Accepted Successfully");
						} else {
							Utils.getAlertDialog(LatestOrderList.this, "No Data Found", new Handler()).show();
						}
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
				break;

			// Any reply to the log-off request, whatever its content, leads to the login screen.
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing login screen in the
			// task.
			case WS_LOG_OFF:
				try {
					Intent intent = new Intent(act, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					logOffActivity.startActivity(intent);
					logOffActivity.finish();
					logOffActivity.overridePendingTransition(0, 0);
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Renders the list saved in "oms_response". The reply must hold a status with error, code,
	 * text and total, and a data array of orders. When nothing is saved, it fetches if online and
	 * otherwise shows an alert.
	 */
	private void parseResponseLatestOrderList() {

		String responseLatest = UtilsNew.getPreferenceString(getApplicationContext(), "oms_response", "");
		if (!responseLatest.equals("")) {
			JSONObject obj;

			try {
				obj = new JSONObject(responseLatest);
				JSONObject status = obj.getJSONObject("status");
				String mError = status.getString("error");
				String code = status.getString("code");
				String text = status.getString("text");
				// The list is shown and the error hidden before the status is checked, so an
				// earlier error message goes away.
				order_list.setVisibility(View.VISIBLE);
				text_error.setVisibility(View.GONE);
				if (mError.equalsIgnoreCase("0")) {
					String total = status.getString("total");
					JSONArray data = obj.getJSONArray("data");
					// Compares total with loopEnd. Fewer means every order is already here, so
					// loopEnd drops to total; equal hides load more; more shows it. For example,
					// loopEnd 10 with total 25 shows the button and reads rows 0 to 9.
					if (Integer.valueOf(total) < loopEnd) {
						Log.e("loop end", "loop end0=" + loopEnd);
						loadMore = false;
						loopEnd = Integer.valueOf(total);
						load_more.setVisibility(View.GONE);
					} else if (Integer.valueOf(total) == loopEnd) {
						Log.e("loop end", "loop end1=" + loopEnd);
						loadMore = false;
						load_more.setVisibility(View.GONE);
					} else {
						Log.e("loop end", "loop end2=" + loopEnd);
						loadMore = true;
						load_more.setVisibility(View.VISIBLE);
					}
					// Cleared so orders from the previous render are not added twice.
					parent.clear();
					for (int i = 0; i < loopEnd; i++) {
						child = new ArrayList<ChildModel>();
						JSONObject jsonObject = data.getJSONObject(i);

						String _orders_id = jsonObject.optString("orders_id");
						String customers_name = jsonObject.optString("customers_name");
						String seconds_tzoffset = jsonObject.optString("seconds_tzoffset");
						String customers_phone = jsonObject.optString("customers_phone");
						String order_total = jsonObject.optString("order_total");
						String delivery_pickup = jsonObject.optString("delivery_pickup");

						String date_purchased = jsonObject.optString("date_purchased");
						String customers_email = jsonObject.optString("customers_email");
						String date_order_accepted = jsonObject.optString("date_order_accepted");
						String expected_delivery_time = jsonObject.optString("expected_delivery_time");

						// Only delivery orders ("D") read shipping_address; other orders get an
						// address with empty fields but keep their delivery_pickup value.
						if (delivery_pickup.equalsIgnoreCase("D")) {
							JSONObject shipping_address = jsonObject.optJSONObject("shipping_address");
							String shAddress = shipping_address.optString("street_address");
							String shCity = shipping_address.optString("city");
							String shState = shipping_address.optString("state");
							String shZip = shipping_address.optString("zip");
							ship = new ShippingAddress(delivery_pickup, shAddress, shCity, shState, shZip);

						} else {
							ship = new ShippingAddress(delivery_pickup, "", "", "", "");
						}
						// order_items and each item's attributes become ChildModel and
						// ItemsAttributesModel lists, in the order the reply gives them.
						JSONArray order_items = jsonObject.optJSONArray("order_items");
						for (int j = 0; j < order_items.length(); j++) {
							JSONObject orderObject = order_items.getJSONObject(j);
							String name = orderObject.optString("name");
							String qty = orderObject.optString("qty");
							String item_price = orderObject.optString("item_price");
							String item_tax_percent = orderObject.optString("item_tax_percent");

							item_attr_model = new ArrayList<ItemsAttributesModel>();
							JSONArray attributesArray = orderObject.optJSONArray("attributes");
							// save item attributes
							for (int k = 0; k < attributesArray.length(); k++) {

								JSONObject attObject = attributesArray.optJSONObject(k);
								String option = attObject.optString("option");
								String value = attObject.optString("value");
								String price = attObject.optString("price");
								String option_qty = attObject.optString("option_qty");
								item_attr_model.add(new ItemsAttributesModel(option, value, option_qty, option_qty,
										price));
							}
							String deal_id = orderObject.optString("deal_id");
							String instructions = orderObject.optString("instructions");

							// save item in child model list
							child.add(new ChildModel(instructions, name, qty, item_price, item_tax_percent,
									item_attr_model));
						}
						// sub_totals keys and values go into two parallel lists, so index i of one
						// matches index i of the other, in the order keys() returns them.
						JSONObject sub_totalsObject = jsonObject.optJSONObject("sub_totals");
						ArrayList<String> subTotalTitles = new ArrayList<String>();
						ArrayList<String> subTotalValues = new ArrayList<String>();
						Iterator<?> keys = sub_totalsObject.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							subTotalTitles.add(key);
							subTotalValues.add(sub_totalsObject.optString(key));
						}
						// The "Tips:" entry is also read on its own, and a missing or empty one
						// becomes "0.00".
						String tips = sub_totalsObject.optString("Tips:");
						String comments = jsonObject.optString("comments");
						String payment_method = jsonObject.optString("payment_method");
						String payment_type = jsonObject.optString("payment_type");
						String order_process_state = jsonObject.optString("order_process_state");
						String order_process_time = jsonObject.optString("order_process_time");
						int can_reject = jsonObject.optInt("can_reject");
						if (tips.equalsIgnoreCase("")) {
							tips = "0.00";
						}
						String order_pdf = jsonObject.optString("order_pdf");
						// date_purchased is passed through both Utils.getDifferenceBetweenDates
						// and Utils.getDatePurchasedOnly, each with the order's seconds_tzoffset.
						ParentModel parentModel = new ParentModel(_orders_id, customers_name, customers_phone, comments,
								Utils.getDifferenceBetweenDates(date_purchased, seconds_tzoffset), order_total, child,
								ship, payment_type, order_process_state, order_process_time, can_reject + "", tips,
										order_pdf, subTotalTitles, subTotalValues, Utils.getDatePurchasedOnly(date_purchased, seconds_tzoffset),
										customers_email,date_order_accepted,expected_delivery_time);
						parent.add(parentModel);
						Log.e("getonlytoday", Utils.getOnlyShowTodaysOrder(getApplicationContext()) + "");
						Log.i("child=====", "" + child.size());
						Log.i("parent=====", "" + parent.size());
						Log.e("succuss", "success");
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A search that the box still holds is run again over the new list
							String term = search_box.getText().toString();
							if (term.equals("")) {
								setAdapter(parent);
							} else {
								doSearch(term);
							}
						}
					});
					try {

						// The first order's PDF is downloaded with justDownload true, so it is
						// stored but not printed. The file name is the URL's last path segment: a
						// path ending in /orders/123.pdf gives "123.pdf", and one ending in "/"
						// falls back to "temp_orderPdf.pdf". An empty list makes get(0) throw,
						// which is caught, so nothing is downloaded.
						String url = parent.get(0).getOrder_pdf();
						String name = "";
						try {
							Log.e("URLList", "URL" + url);
							name = url.substring(url.lastIndexOf("/") + 1);
							if (name == null || name.equalsIgnoreCase("")) {
								name = "temp_orderPdf.pdf";
							}
							Log.e("NAME", "NAME" + name);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (url != null && !url.equalsIgnoreCase("")) {
							download(url, name, true);
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					// For a non-zero error, the list is hidden and the server's text is shown.
					order_list.setVisibility(View.INVISIBLE);
					text_error.setText("" + text);
					text_error.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				order_list.setVisibility(View.INVISIBLE);
				text_error.setText("Some error occurred");
				text_error.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		} else {
			// When nothing is saved yet, fetches without a dialog if online.
			if (Utils.isNetWorking(getApplicationContext())){
				doGetLatestOrderList(false);
			} else {
				Utils.getAlertDialog(LatestOrderList.this, "No internet connection", new Handler()).show();
			}

		}

	}

	/**
	 * Parses a list reply for printing the same way as parseResponseLatestOrderList, but from the
	 * given object. It does not clear parent first and relies on doGetLatestOrderListForPrint
	 * having replaced it with a new list. It renders with setAdapter and does not rerun a search.
	 */
	private void parseJsonResponse(JSONObject obj) {

		try {
			JSONObject status = obj.getJSONObject("status");
			String mError = status.getString("error");
			String code = status.getString("code");
			String text = status.getString("text");
			order_list.setVisibility(View.VISIBLE);
			text_error.setVisibility(View.GONE);
			if (mError.equalsIgnoreCase("0")) {
				String total = status.getString("total");
				JSONArray data = obj.getJSONArray("data");
				if (Integer.valueOf(total) < loopEnd) {
					Log.e("loop end", "loop end0=" + loopEnd);
					loadMore = false;
					loopEnd = Integer.valueOf(total);
					load_more.setVisibility(View.GONE);
				} else if (Integer.valueOf(total) == loopEnd) {
					Log.e("loop end", "loop end1=" + loopEnd);
					loadMore = false;
					load_more.setVisibility(View.GONE);
				} else {
					Log.e("loop end", "loop end2=" + loopEnd);
					loadMore = true;
					load_more.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < loopEnd; i++) {
					child = new ArrayList<ChildModel>();
					JSONObject jsonObject = data.getJSONObject(i);

					String _orders_id = jsonObject.optString("orders_id");
					String customers_name = jsonObject.optString("customers_name");
					String seconds_tzoffset = jsonObject.optString("seconds_tzoffset");
					String customers_phone = jsonObject.optString("customers_phone");
					String order_total = jsonObject.optString("order_total");
					String delivery_pickup = jsonObject.optString("delivery_pickup");

					String date_purchased = jsonObject.optString("date_purchased");
					String customers_email = jsonObject.optString("customers_email");
					String date_order_accepted = jsonObject.optString("date_order_accepted");
					String expected_delivery_time = jsonObject.optString("expected_delivery_time");

					if (delivery_pickup.equalsIgnoreCase("D")) {
						JSONObject shipping_address = jsonObject.optJSONObject("shipping_address");
						String shAddress = shipping_address.optString("street_address");
						String shCity = shipping_address.optString("city");
						String shState = shipping_address.optString("state");
						String shZip = shipping_address.optString("zip");
						ship = new ShippingAddress(delivery_pickup, shAddress, shCity, shState, shZip);

					} else {
						ship = new ShippingAddress(delivery_pickup, "", "", "", "");
					}
					JSONArray order_items = jsonObject.optJSONArray("order_items");
					for (int j = 0; j < order_items.length(); j++) {
						JSONObject orderObject = order_items.getJSONObject(j);
						String name = orderObject.optString("name");
						String qty = orderObject.optString("qty");
						String item_price = orderObject.optString("item_price");
						String item_tax_percent = orderObject.optString("item_tax_percent");

						item_attr_model = new ArrayList<ItemsAttributesModel>();
						JSONArray attributesArray = orderObject.optJSONArray("attributes");
						// save item attributes
						for (int k = 0; k < attributesArray.length(); k++) {

							JSONObject attObject = attributesArray.optJSONObject(k);
							String option = attObject.optString("option");
							String value = attObject.optString("value");
							String price = attObject.optString("price");
							String option_qty = attObject.optString("option_qty");
							item_attr_model.add(
									new ItemsAttributesModel(option, value, option_qty, option_qty, price));
						}
						String deal_id = orderObject.optString("deal_id");
						String instructions = orderObject.optString("instructions");

						// save item in child model list
						child.add(new ChildModel(instructions, name, qty, item_price, item_tax_percent,
								item_attr_model));
					}
					JSONObject sub_totalsObject = jsonObject.optJSONObject("sub_totals");
					ArrayList<String> subTotalTitles = new ArrayList<>();
					ArrayList<String> subTotalValues = new ArrayList<>();
					Iterator<?> keys = sub_totalsObject.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						subTotalTitles.add(key);
						subTotalValues.add(sub_totalsObject.optString(key));
					}
					String tips = sub_totalsObject.optString("Tips:");
					String comments = jsonObject.optString("comments");
					String payment_method = jsonObject.optString("payment_method");
					String payment_type = jsonObject.optString("payment_type");
					String order_process_state = jsonObject.optString("order_process_state");
					String order_process_time = jsonObject.optString("order_process_time");
					int can_reject = jsonObject.optInt("can_reject");
					if (tips.equalsIgnoreCase("")) {
						tips = "0.00";
					}
					String order_pdf = jsonObject.optString("order_pdf");
					ParentModel parentModel = new ParentModel(_orders_id, customers_name, customers_phone, comments,
							Utils.getDifferenceBetweenDates(date_purchased, seconds_tzoffset), order_total, child, ship,
							payment_type, order_process_state, order_process_time, can_reject + "", tips, order_pdf,
							subTotalTitles, subTotalValues, Utils.getDatePurchasedOnly(date_purchased, seconds_tzoffset),
							customers_email,date_order_accepted,expected_delivery_time);
					parent.add(parentModel);
					Log.e("getonlytoday", Utils.getOnlyShowTodaysOrder(getApplicationContext()) + "");
					Log.i("child=====", "" + child.size());
					Log.i("parent=====", "" + parent.size());
					Log.e("succuss", "success");
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {

							setAdapter(parent);
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				});
				// Same first-order PDF download as in parseResponseLatestOrderList, stored without
				// printing.
				try {
					// pdf download and show
					String url = parent.get(0).getOrder_pdf();
					String name = "";
					try {
						Log.e("URLList", "URL" + url);
						name = url.substring(url.lastIndexOf("/") + 1);
						if (name == null || name.equalsIgnoreCase("")) {
							name = "temp_orderPdf.pdf";
						}
						Log.e("NAME", "NAME" + name);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (url != null && !url.equalsIgnoreCase("")) {
						download(url, name, true);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			} else {
				order_list.setVisibility(View.INVISIBLE);
				text_error.setText("" + text);
				text_error.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			order_list.setVisibility(View.INVISIBLE);
			text_error.setText("Some error occurred");
			text_error.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * Renders the given list. It restarts the refresh timer, picks the order number to pass on,
	 * sets a new LatestOrderAdapterNew and scrolls to lastPositionOfScroll.
	 */
	private void setAdapter(ArrayList<ParentModel> searchedList) {
		try {

			try {

				// One refresh loop at a time: the pending run gives way to one 30 s from this render
				handlerForRefresh.removeCallbacks(refresh);
				handlerForRefresh.postDelayed(refresh, (30 * 1000));
			} catch (Exception e) {

				e.printStackTrace();
			}

			// With a "from" extra, the order number is taken from "order_no" when isOrderNoComing
			// is empty and cleared when it is not, so renders alternate between passing the number
			// and passing "". Without the extra it is always "".
			if (getIntent().hasExtra("from") && isOrderNoComing.length() == 0) {
				isOrderNoComing = getIntent().getStringExtra("order_no");
			} else {
				isOrderNoComing = "";
			}
			Log.e("lastPositionADAPTER", "" + lastPositionOfScroll);

			LatestOrderAdapterNew newOrderadapter = new LatestOrderAdapterNew(searchedList, this, order_list, isOrderNoComing);
			order_list.setAdapter(newOrderadapter);
			newOrderadapter.notifyDataSetChanged();
			// Scrolls back to the row saved when the reply arrived, keeping the place across
			// refreshes.
			order_list.smoothScrollToPositionFromTop(lastPositionOfScroll, 0);
			// A "perform" extra clicks btn_2 when it equals "btn_2" and btn_3 otherwise; each
			// opens another screen and finishes this one.
			if (getIntent().hasExtra("perform")) {
				String perform = getIntent().getStringExtra("perform");
				if (perform.equals("btn_2")) {
					btn_2.performClick();
				} else {
					btn_3.performClick();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Filters parent by filterType on a background thread into its own list, then renders that
	 * list when done.
	 */
	class SearchTask extends AsyncTask<Void, Void, Void> {

		private String searchString = "";
		/** This search's own matches, shown when it ends. */
		private ArrayList<ParentModel> found;

		public SearchTask(String searchString) {
			this.searchString = searchString;
			found = new ArrayList<ParentModel>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				for (int i = 0; i < parent.size(); i++) {

					if (filterType == 1) {
						// Name and item searches ignore case, while order numbers must match as
						// typed; for example, "12" matches order 3125.
						if (parent.get(i).getCustomers_name().toString().toLowerCase().contains(searchString.toLowerCase())) {
							found.add(parent.get(i));
						}
					} else if (filterType == 2) {
						if (parent.get(i).get_orders_id().contains(searchString)) {
							found.add(parent.get(i));
						}
					} else {
						// An order matches when any of its items' names contains the term, e.g.
						// "pizza" in "Cheese Pizza".
						for (int j = 0; j < parent.get(i).getChild().size(); j++) {
							Log.e("comparing to" + searchString, "comparing to" + parent.get(i).getChild().get(j).getItemName());
							if (parent.get(i).getChild().get(j).getItemName().toString().toLowerCase()
									.contains(searchString.toLowerCase())) {
								found.add(parent.get(i));
								// Each matching order once
								break;
							}
						}
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			searchedList = found;
			setAdapter(searchedList);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background stops the SplashActivity player.
		case R.id.parent_relative:
			try {

				Log.e("clicked", "clicked");
				SplashActivity.stopPlayer();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Turns off the today-only preference and refetches, so older pending orders are included.
		case R.id.show_past_pending_orders:
			if (Utils.isNetWorking(getApplicationContext())) {
				Utils.setOnlyShowTodaysOrder(getApplicationContext(), false);
				doGetLatestOrderList(true);
			} else {
				Utils.getAlertDialog(LatestOrderList.this, "No internet connection", new Handler()).show();
			}
			break;
		case R.id.load_more:
			if (Utils.isNetWorking(getApplicationContext())) {
				// The next fetch asks for 10 more orders, e.g. 10 becomes 20, and the server
				// returns all 20 from offset 0.
				loopEnd = loopEnd + 10;
				doGetLatestOrderList(true);
			} else {
				Utils.getAlertDialog(LatestOrderList.this, "No internet connection", new Handler()).show();
			}
			break;
		case R.id.filter_by_name:
			// Each filter choice sets filterType, closes the menu and reruns the search on the
			// trimmed box text; an empty box leaves the list as it is.
			filterType = 1;
			filter_layout.setVisibility(View.GONE);
			full_transparent.setVisibility(View.GONE);
			filter_by.setText("Name");
			search_box.setHint("Please enter Name");
			doSearch(search_box.getText().toString().trim());
			break;

		case R.id.filter_by_order_no:
			filterType = 2;
			filter_layout.setVisibility(View.GONE);
			full_transparent.setVisibility(View.GONE);
			search_box.setHint("Please enter Order Number");
			filter_by.setText("Order no.");
			doSearch(search_box.getText().toString().trim());
			break;

		case R.id.filter_by_item_name:
			filterType = 3;
			filter_layout.setVisibility(View.GONE);
			full_transparent.setVisibility(View.GONE);
			search_box.setHint("Please enter Item Name");
			filter_by.setText("Item Name");
			doSearch(search_box.getText().toString().trim());
			break;
		case R.id.done:
			// Writes the chosen time into the row. A choice of 0 hours and 0 minutes keeps the
			// picker open with an alert. Otherwise the accept request is queued on
			// handlerForRefresh, so it runs on the main thread after this click returns, unless
			// onStop removes it first.
			timingView.setText(HoursAdapter.selectedHours + " Hours" + "/" + MinutesAdapter.selectedMinutes + " minute");
			bottom_layout.setVisibility(View.GONE);
			if (HoursAdapter.selectedHours.equals("0") && MinutesAdapter.selectedMinutes.equals("0")) {
				Utils.getAlertDialog(LatestOrderList.this, "Please change your selection", new Handler()).show();
				bottom_layout.setVisibility(View.VISIBLE);
			} else {
				if (Utils.isNetWorking(getApplicationContext())) {
					try {

						handlerForRefresh.post(new Runnable() {
							public void run() {

								doAcceptOrder(selectedOrderId, HoursAdapter.selectedHours,
										MinutesAdapter.selectedMinutes);

							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Utils.getAlertDialog(LatestOrderList.this, "No internet connection", new Handler()).show();
				}
			}
			break;
		case R.id.cancel:
			// Resets the shared selections to "0" for the next picker and writes "0 Hours/0
			// minute" into the row.
			HoursAdapter.selectedHours = "0";
			MinutesAdapter.selectedMinutes = "0";
			timingView.setText(HoursAdapter.selectedHours + " Hours" + "/" + MinutesAdapter.selectedMinutes + " minute");
			bottom_layout.setVisibility(View.GONE);
			break;
		case R.id.filter_by:
			// Opens the filter menu with its overlay; a touch on the overlay closes both.
			filter_layout.setVisibility(View.VISIBLE);
			full_transparent.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_1:
			// btn_1 is this screen's own tab: it disables itself and takes the highlight color.
			btn_1.setEnabled(false);
			Log.e("clicked", "clicked");
			SplashActivity.stopPlayer();
// for hiding keyboard
			try {
				Utils.hideSoftKeyboard(this);

			} catch (Exception e) {

				e.printStackTrace();
			}
			btn_1.setBackgroundColor(getResources().getColor(R.color.button_color));
			btn_2.setBackgroundColor(getResources().getColor(R.color.list_background));
			btn_3.setBackgroundColor(getResources().getColor(R.color.list_background));

			break;
		case R.id.btn_2:
			Log.e("clicked", "clicked");
			SplashActivity.stopPlayer();
// for hiding keyboard
			try {
				Utils.hideSoftKeyboard(this);

			} catch (Exception e) {

				e.printStackTrace();
			}
			// btn_2 opens OrderInProgressActivity, forwarding any "order_no" extra, and finishes
			// this screen.
			Intent intent2 = new Intent(LatestOrderList.this, OrderInProgressActivity.class);
			if (getIntent().hasExtra("order_no")) {
				intent2.putExtra("order_no", getIntent().getStringExtra("order_no"));
			}
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			overridePendingTransition(0, 0);
			btn_1.setBackgroundColor(getResources().getColor(R.color.list_background));
			btn_2.setBackgroundColor(getResources().getColor(R.color.button_color));
			btn_3.setBackgroundColor(getResources().getColor(R.color.list_background));
			break;
		case R.id.btn_3:
			Log.e("clicked", "clicked");
			SplashActivity.stopPlayer();
// for hiding keyboard
			try {
				Utils.hideSoftKeyboard(this);

			} catch (Exception e) {

				e.printStackTrace();
			}
			// btn_3 opens CompletionReportingActivity in the same way, forwarding any "order_no"
			// extra.
			Intent intent3 = new Intent(LatestOrderList.this, CompletionReportingActivity.class);
			if (getIntent().hasExtra("order_no")) {
				intent3.putExtra("order_no", getIntent().getStringExtra("order_no"));
			}
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent3);
			finish();
			overridePendingTransition(0, 0);
			btn_1.setBackgroundColor(getResources().getColor(R.color.list_background));
			btn_2.setBackgroundColor(getResources().getColor(R.color.list_background));
			btn_3.setBackgroundColor(getResources().getColor(R.color.button_color));
			break;

		}

	}

	/**
	 * Set by download and read once permission is known. If storage permission has to be requested
	 * first, the URL, name and mode are still known when the answer arrives.
	 */
	String pdfUrl = "", pdfName = "temp_orderPdf.pdf";
	boolean justDownload = false;

	/**
	 * Records the request, then downloads at once if storage permission is already held, or asks
	 * for the permission first.
	 */
	public void download(String url, String pdfName, boolean justDownload) {
		this.pdfUrl = url;
		this.pdfName = pdfName;
		this.justDownload = justDownload;
		verifyStoragePermission(act);
	}

	public void verifyStoragePermission(Activity activity) {
		// Runtime permission applies only from Marshmallow on; below it the download starts
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					MY_PERMISSION_STORAGE);
		} else {
			new DownloadFile().execute(pdfUrl, pdfName);
		}
	}

	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSION_STORAGE = 102;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case LatestOrderList.MY_PERMISSION_STORAGE: {
			// An empty grantResults, as when the request is cancelled, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new DownloadFile().execute(pdfUrl, pdfName);
			} else {
				Toast.makeText(getApplicationContext(), "Storage Permission denied.", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// call permission request
		case MY_PERMISSION_CALL_PHONE: {
			// When granted, the call case dials phone through Utils.call.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Utils.call(phone, LatestOrderList.this);
			} else {
				Toast.makeText(getApplicationContext(), "Call Permission denied.", Toast.LENGTH_SHORT).show();
			}
			break;
		}

		}
	}

	/**
	 * Downloads the PDF into OMS_PDF on external storage under a progress dialog and, unless
	 * justDownload is set, waits for the file and prints it.
	 * HttpsPostFileDownloader.DOWNLOAD_COMPLETE is a static flag: it is cleared before each
	 * download, set here when the file already exists, and read by the wait as the signal to
	 * print.
	 */
	private class DownloadFile extends AsyncTask<String, Void, String> {

		Runnable runAble = null;
		/** The download's thread, if one was started; the wait ends when it has ended. */
		Thread downloader;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.dismissDialog(dialog);
			dialog = Utils.showDialog(act);
			// Cleared so that a flag left from an earlier download is not taken as this one's
			// result.
			HttpsPostFileDownloader.DOWNLOAD_COMPLETE = false;
		}

		@Override
		protected String doInBackground(String... strings) {
			String fileUrl = strings[0];
			final String fileName = strings[1];
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			File folder = new File(extStorageDirectory, "OMS_PDF");
			folder.mkdir();
			File pdfFile = new File(folder, fileName);
			try {
				// A name that resolves outside the folder, such as "../x.pdf", is refused and
				// nothing is downloaded; the name is still returned.
				if (!pdfFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
					Log.e("invalid file name", "invalid file name" + fileName);
					return fileName;
				}
				// An empty file, left by a download that never ran, is fetched again
				if (pdfFile.createNewFile() || pdfFile.length() == 0) {
					Log.e("does not exists", "does not exists");
					pdfFile.createNewFile();
					try {
						// The downloader runs on its own thread, and doInBackground returns
						// without waiting for it.
						downloader = new HttpsPostFileDownloader(fileUrl, pdfFile, LatestOrderList.this);
						downloader.start();
					} catch (Exception e) {

						e.printStackTrace();
					}

				} else {
					Log.e("exists", "exists");
					HttpsPostFileDownloader.DOWNLOAD_COMPLETE = true;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return fileName;
		}

		@Override
		protected void onPostExecute(final String filename) {
			super.onPostExecute(filename);
			try {

				// Handler created in onPostExecute that drives the wait, one check at a time.
				final Handler handlerLocal = new Handler();
				runAble = new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The thread is read first: a download that ended has already set the flag.
								boolean downloading = downloader != null && downloader.isAlive();
								// When complete, the file is printed. When not complete and the
								// thread is gone or never started, the dialog is closed and "No
								// Data Found" is shown. Otherwise the check runs again in 1000 ms.
								if (HttpsPostFileDownloader.DOWNLOAD_COMPLETE) {
									Log.e("starting_printing", "starting_printing");
									print("Order PDF",
											new PdfDocumentAdapter(getApplicationContext(), filename),
											new PrintAttributes.Builder().build());
									try {
										handlerLocal.removeCallbacks(null);
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else if (!downloading) {
									Utils.dismissDialog(dialog);
									Utils.getAlertDialog(LatestOrderList.this, "No Data Found", new Handler()).show();
								} else {
									Log.e("delayed_1000miliseconds", "delayed_1000miliseconds");
									try {
										handlerLocal.postDelayed(runAble, 1000);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});

					}
				};
				// With justDownload set, only the dialog is closed; otherwise the first check runs
				// after 100 ms.
				if (justDownload) {
					Utils.dismissDialog(dialog);
				} else {
					handlerLocal.postDelayed(runAble, 100);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private PrintManager mgr = null;

	/**
	 * Starts PrintJobMonitorService, closes the dialog and hands the document to the system print
	 * manager; perform sets mgr only on KitKat and later.
	 */
	private PrintJob print(String jobName, PrintDocumentAdapter adapter,
			PrintAttributes attrs) {
		startService(new Intent(this, PrintJobMonitorService.class));
		Utils.dismissDialog(dialog);
		return (mgr.print(jobName, adapter, attrs));
	}
}
