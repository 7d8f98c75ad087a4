/*
 * Shows a list of leads fetched from the server, filtered by a type dropdown or by a from/to date
 * range, with a local text search and paging through "load more". Every fetch goes through
 * doGetOmsLeads, which stores the filter, sets a busy flag and sends the request with either
 * HttpsPost or RestCall. The answer comes back through onResponse or onError, and onResponse posts
 * to a Handler that parses the JSON on the main thread and rebuilds the list adapter. The loaded
 * leads sit in a static list that the search box narrows on a background thread. Load more raises
 * the row count by ten and fetches again from offset zero instead of appending.
 */
package com.qualalin.oms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.adapter.LeadsAdapter;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.pastordermodel.LeadsModel;
import com.qualalin.utils.Constant;
import com.qualalin.utils.NDSpinner;
import com.qualalin.utils.SideDrawer;
import com.qualalin.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeadsActivity extends BaseActivity implements HttpsListener, RestApiCallListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private TextView headerTitle, search,from ,to;
	private ImageView rightBtn;
	private SideDrawer slider;
	private ArrayList<LeadsModel> searchedList;
	private ListView leads_list;
	private EditText search_box;
	private LinearLayout filter_layout;
	/**
	 * Number of rows asked for as the count parameter. It is raised to at least 10 before each
	 * request, grows by 10 for each load more, and is cut to the number of rows returned when
	 * fewer come back. It is static, so every instance shares it.
	 */
	static int loopEnd = 0;
	/**
	 * Request id passed to HttpsPost and RestCall, returned as pageId, and used as the
	 * Message.what the handler checks.
	 */
	private final static int WS_OMS_LEADS = 1803;
	/**
	 * Last raw response body, written by onResponse and read by the handler.
	 */
	private String response = "";
	/**
	 * Static list of the loaded leads. Each request empties it and the handler rebuilds it, while
	 * the search reads it.
	 */
	private static ArrayList<LeadsModel> leadsList;
	private TextView filter_by_lead_type, filter_by_lead_date, load_more,text_error;
	private RelativeLayout  from_to_rel;
	/**
	 * filterType 1 searches by lead page and 2 by creation date, the default. day, month and year
	 * hold today's date from initializeDatePickers.
	 */
	private int filterType = 2,day,month,year;
	/**
	 * gettingLeads is set in doGetOmsLeads and cleared in onResponse and onError, and every caller
	 * skips a new request while it is true.
	 */
	private boolean gettingLeads = false, loadMore;
	private final static String TAG = LeadsActivity.class
			.getSimpleName();
	private Calendar calendar;
	private DatePickerDialog datePicker;
	/**
	 * 1 sends the picked date to the from field, and any other value sends it to the to field.
	 */
	private static int dateSelected;
	/**
	 * Progress dialog of the current request. It is dismissed before a new one shows and when a
	 * response or error arrives.
	 */
	private Dialog dialog;
	/**
	 * Reference refreshed in onCreate and onStart; the requests use it as context and callback
	 * listener.
	 */
	private LeadsActivity act = null;
	/** The type or date filter of the last request, which load more and a return to the screen ask for again. */
	private String filterParam = "";
    private NDSpinner spinner1;
    /**
     * When checked, the date search asks for reservations by reservation date range; otherwise it
     * asks for leads by creation date range.
     */
    private ToggleButton checkbox_reservation;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and requestWindowFeature come before setContentView, because Android
		// rejects requestWindowFeature once content is set.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_leads);
		 act = LeadsActivity.this;
		
		try {
			slider = new SideDrawer(LeadsActivity.this);
			slider.setDrawer();
			// Views must be looked up before listeners are set and the spinner is filled, or those
			// calls would hit null fields.
			findId();
			setCLickListener();
			// Also starts the first fetch.
			setSpinnerData();
			initializeDatePickers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		 act = LeadsActivity.this;
		super.onStart();
	}

	// Initialize Views
	private void findId() {
		try {
			headerTitle = (TextView) findViewById(R.id.header_title);
			headerTitle.setText("         Leads          ");
			rightBtn = (ImageView) findViewById(R.id.rightBtn);
			rightBtn.setImageResource(R.drawable.search_icon);
			rightBtn.setVisibility(View.VISIBLE);
            spinner1 = (NDSpinner)findViewById(R.id.spinner1);
            checkbox_reservation = (ToggleButton)findViewById(R.id.checkbox_reservation);
            from_to_rel = (RelativeLayout)findViewById(R.id.from_to_rel);
			from = (TextView)findViewById(R.id.from);
			to = (TextView)findViewById(R.id.to);
			search = (TextView)findViewById(R.id.search);
			leads_list = (ListView) findViewById(R.id.leads_list);
			search_box = (EditText) findViewById(R.id.search_box);
			filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
			// The filter panel and the error text stay hidden until they are needed.
			filter_layout.setVisibility(View.GONE);
			filter_by_lead_type = (TextView) findViewById(R.id.filter_by_lead_type);
			filter_by_lead_date = (TextView) findViewById(R.id.filter_by_lead_date);
			load_more = (TextView) findViewById(R.id.load_more);
			text_error = (TextView) findViewById(R.id.text_error);
			text_error.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Set listeners to views
	private void setCLickListener() {
		try {
			filter_by_lead_type.setOnClickListener(this);
			filter_by_lead_date.setOnClickListener(this);
			rightBtn.setOnClickListener(this);
			from.setOnClickListener(this);
			to.setOnClickListener(this);
			search.setOnClickListener(this);
			load_more.setOnClickListener(this);
			// Each text callback calls SplashActivity.stopPlayer. The search itself runs only in
			// afterTextChanged.
			search_box.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					SplashActivity.stopPlayer();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					SplashActivity.stopPlayer();
				}

				@Override
				public void afterTextChanged(Editable s) {
					SplashActivity.stopPlayer();
					String searchString = s.toString();
					Log.e("searchString", "searchString" + searchString);
					// An empty search shows every loaded lead again instead of running a search.
					if (searchString.equalsIgnoreCase("")) {
						searchedList = new ArrayList<LeadsModel>();
						setAdapter(leadsList);
					} else {
						doSearch(searchString);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

// dropdown data
    static ArrayList<String> common_data_list = new ArrayList<String>();
    static{
        // onItemSelected compares these labels as exact strings to build the query, so a renamed
        // label would send an empty filter.
        common_data_list.add("All");
        common_data_list.add("Newsletter");
        common_data_list.add("Home");
        common_data_list.add("Contact");
        common_data_list.add("Quote");
        common_data_list.add("Catering");
        common_data_list.add("Reservations");
        common_data_list.add("Others");
    }

    /**
     * Fills the dropdown, selects "All" and fetches with an empty filter. No item listener is
     * attached here; the response handler attaches it.
     */
    private void setSpinnerData(){
                Log.e("classList", "classList"+common_data_list.size());
                ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        common_data_list);
                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner1.setAdapter(classAdapter);
                spinner1.setSelection(0);
                if (!gettingLeads) {
                   doGetOmsLeads("");
                }
  }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    // Calling service on selection of filter
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
        // Only spinner1 drives fetches; any other selector just shows a toast.
        if(parent.getId()!=R.id.spinner1){
            String choosedItem = parent.getItemAtPosition(position).toString();
            Toast.makeText(parent.getContext(), v.getId()+"Selected: " + choosedItem,
                    Toast.LENGTH_LONG).show();
        }else {
            // Resetting to 0 makes doGetOmsLeads raise it to 10, so a new filter starts at the
            // first page.
            loopEnd = 0;
            String choosedItem = parent.getItemAtPosition(position).toString();
            from_to_rel.setVisibility(View.GONE);
            load_more.setVisibility(View.GONE);
            text_error.setVisibility(View.GONE);
            leads_list.setVisibility(View.INVISIBLE);
            // The date range options open the from/to panel and return without fetching; the
            // search button then sends the request.
            if (choosedItem.equals("Reserve_From_To")) {
                from_to_rel.setVisibility(View.VISIBLE);
                initializeDatePickers();
                return;

            } else if (choosedItem.equals("Reservations & Reserve_From_To")) {
                from_to_rel.setVisibility(View.VISIBLE);
                initializeDatePickers();
                return;
            }else if (choosedItem.equals("Lead_From_To")) {
                from_to_rel.setVisibility(View.VISIBLE);
                initializeDatePickers();
                return;
            }



            String param = "";
            // Turns the label into a query parameter, e.g. "Others" gives "show=other". A label
            // that is not listed leaves param empty.
            if (choosedItem.equals("All")) {
                param = "show=All";
            } else if (choosedItem.equals("Newsletter")) {
                param = "show=Newsletter";
            } else if (choosedItem.equals("Home")) {
                param = "show=home";
            } else if (choosedItem.equals("Contact")) {
                param = "show=contact";
            } else if (choosedItem.equals("Quote")) {
                param = "show=quote";
            } else if (choosedItem.equals("Catering")) {
                param = "show=catering";
            } else if (choosedItem.equals("Reservations")) {
                param = "show=reservations";
            } else if (choosedItem.equals("Others")) {
                param = "show=other";
            }
            spinner1.setOnItemSelectedListener(null);
            spinner1.setOnItemSelectedListener(this);

            if (!gettingLeads) {
                doGetOmsLeads(param);
            }
        }
	}

	// Calling services on clicks
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search icon toggles between the date range panel and the dropdown. Either way the
		// list stays hidden until the next result.
		case R.id.rightBtn:
			if(from_to_rel.getVisibility() == View.GONE) {
				from_to_rel.setVisibility(View.VISIBLE);
				spinner1.setVisibility(View.GONE);
				load_more.setVisibility(View.GONE);
				text_error.setVisibility(View.GONE);
				leads_list.setVisibility(View.INVISIBLE);
			}else{
				from_to_rel.setVisibility(View.GONE);
				spinner1.setVisibility(View.VISIBLE);
				load_more.setVisibility(View.GONE);
				text_error.setVisibility(View.GONE);
				leads_list.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.filter_by_lead_type:
			// Switches the search to lead type and reruns it on the current text. An empty text
			// matches every lead, because every string contains "".
			filterType = 1;
			filter_layout.setVisibility(View.GONE);
			search_box.setHint("Enter Lead Type");
			doSearch(search_box.getText().toString().trim());
			break;
		case R.id.filter_by_lead_date:
			filterType = 2;
			filter_layout.setVisibility(View.GONE);
			search_box.setHint("Enter Lead Date");
			doSearch(search_box.getText().toString().trim());
			break;
		// The picker is rebuilt on today's date before it shows, and dateSelected routes the
		// picked date into the from field.
		case R.id.from:
			dateSelected = 1;
			load_more.setVisibility(View.GONE);
			text_error.setVisibility(View.GONE);
			leads_list.setVisibility(View.INVISIBLE);
			initializeDatePickers();
			datePicker.show();
			break;
		case R.id.to:
			dateSelected = 2;
			load_more.setVisibility(View.GONE);
			text_error.setVisibility(View.GONE);
			leads_list.setVisibility(View.INVISIBLE);
			initializeDatePickers();
			datePicker.show();
			break;
		case R.id.search:
			getParam();
			break;
		case R.id.load_more:
			// Load more, e.g. loopEnd 10 becomes 20, and all 20 rows are fetched again from offset
			// 0 with the stored filter.
			if (Utils.isNetWorking(getApplicationContext())) {
				loopEnd += 10;
				if (!gettingLeads) {
                    doGetOmsLeads(filterParam);
                }
			} else {
				Utils.getAlertDialog(LeadsActivity.this,
						"No internet connection", new Handler()).show();
			}
			break;
		}
	}

	/**
	 * Builds the date range query from the from and to texts and stops with an alert if either is
	 * blank. loopEnd is not reset, so the count stays as it was for the last request.
	 */
	private void  getParam(){
		String param = "";
		if (checkbox_reservation.isChecked()){
			if (from.getText().toString().trim().length() == 0) {
				Utils.getAlertDialog(LeadsActivity.this, "Please select From date.", new Handler()).show();
				return;
			}else if (to.getText().toString().trim().length() == 0) {
				Utils.getAlertDialog(LeadsActivity.this, "Please select To date.", new Handler()).show();
				return;
			}
			// Gives e.g. "show=reservations&reserve_from_to=" followed by the from date, a comma
			// and the to date.
			param = "show=reservations&reserve_from_to="
					+ from.getText().toString().trim() + ","
					+ to.getText().toString().trim();
		}else {
			if (from.getText().toString().trim().length() == 0) {
				Utils.getAlertDialog(LeadsActivity.this, "Please select From date.", new Handler()).show();
				return;
			}else if (to.getText().toString().trim().length() == 0) {
				Utils.getAlertDialog(LeadsActivity.this, "Please select To date.", new Handler()).show();
				return;
			}
			param = "lead_from_to="
					+ from.getText().toString().trim() + ","
					+ to.getText().toString().trim();
		}
		if (!gettingLeads) {
			doGetOmsLeads(param);
		}
	}
	// Create the date picker dialog set to today's date
	private void initializeDatePickers() {
		// Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so no shift
		// is needed here.
		calendar = Calendar.getInstance();
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		datePicker = new DatePickerDialog(this, new DateTimeListener(), year,
				month, day);
	}

	// Set selected date to TextView
	private void showDate(int year, int month, int day) {
		// The picker's month is zero-based, so one is added; month and day are then padded to two
		// digits. For example monthOfYear 2 and day 5 give "03" and "05", and the text reads
		// year-03-05.
		month = month + 1;
		String mnth = "", dy = "";
		mnth = (month) + "";
		dy = (day) + "";
		if (month < 10) {
			mnth = "0" + (month);
		}
		if (day < 10) {
			dy = "0" + (day);
		}
		if (dateSelected == 1) {
			from.setText(new StringBuilder().append(year).append("-")
					.append(mnth).append("-").append(dy));
		} else {
			to.setText(new StringBuilder().append(year).append("-")
					.append(mnth).append("-").append(dy));
		}
	}

	/**
	 * synchronized only covers starting the thread. The filtering runs on a new thread, and the
	 * result is handed to the list on the UI thread.
	 */
	synchronized void doSearch(final String searchString) {
		try {
			Thread t = new Thread(new Runnable() {
				public void run() {
					// Narrows the loaded leads by type (filterType 1) or by date created (filterType 2).
					final ArrayList<LeadsModel> found = new ArrayList<LeadsModel>();
					for (LeadsModel lead : leadsList) {
						String field = filterType == 1 ? lead.getLead_page() : lead.getLead_created();
						if (field.toLowerCase().contains(searchString.toLowerCase())) {
							found.add(lead);
						}
					}
					// searchedList and the adapter are changed only on the UI thread, because
					// views may not be touched from the worker.
					runOnUiThread(new Runnable() {
						public void run() {
							searchedList = found;
							setAdapter(searchedList);
						}
					});
				}
			});
			t.start();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen refetches with the last filter and keeps the current loopEnd,
		// unless a request is already running.
		if (Utils.isNetWorking(getApplicationContext())) {
			if (!gettingLeads) {
                doGetOmsLeads(filterParam);
            }
		} else {
			Utils.getAlertDialog(LeadsActivity.this, "No internet connection",new Handler()).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	/*
	 * ++++++++++++++++++++++++++++++++++++++
	 * 
	 * Service calls
	 * 
	 * ++++++++++++++++++++++++++++++++++++++
	 */
	public void doGetOmsLeads(String param) {
		// The flag is set first, so that onResume, load more and the filters skip a second request
		// until this one answers.
		gettingLeads = true;
		// Stored so that load more and onResume repeat the same filter.
		filterParam = param;
		try {
			// e.g. loopEnd 0 after a spinner change is raised to 10.
			if (loopEnd < 10) {
				loopEnd = 10;
			}
			// The list is emptied before the request, so a search run while waiting finds nothing.
			leadsList = new ArrayList<LeadsModel>();
			// The transport depends on the base URL: HttpsPost when it contains "https", RestCall
			// otherwise. Both branches build the same URL.
			if (Constant.BASE_URL.contains("https")) {
				// With an empty param this gives "oms_leads.php?&offset=0&count=10".
				String url = Constant.BASE_URL + "oms_leads.php?" + param + "&offset=0" + "&count="
						+ loopEnd;
				try {
					// The previous dialog is dismissed, so that only one progress dialog is ever
					// open.
					Utils.dismissDialog(dialog);
					dialog = Utils.showDialog(act);
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpsPost httpsPost = new HttpsPost(url, act, null,
						WS_OMS_LEADS);
				httpsPost.start();
			} else {
				String url = Constant.BASE_URL + "oms_leads.php?" + param + "&offset=0" + "&count="
						+ loopEnd;
				try {
					Utils.dismissDialog(dialog);
					dialog = Utils.showDialog(act);
				} catch (Exception e) {
					e.printStackTrace();
				}
				RestCall restCall = new RestCall(url, act, null,
						WS_OMS_LEADS, true);
				restCall.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String response, int pageId) {
		try {
			// The flag is cleared and the body is stored, then parsing is handed to the handler
			// through a message whose what is the request id.
			gettingLeads = false;
			Log.e(TAG, "response" + response);
			this.response = response;
			handler.sendEmptyMessage(pageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(final String error) {
		try {
			// The alert goes through runOnUiThread so that it shows on the main thread whichever
			// thread calls back.
			gettingLeads = false;
			Utils.dismissDialog(dialog);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.getAlertDialog(LeadsActivity.this, "" + error, new Handler())
							.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Parses the leads response and fills the list
	Handler handler = new Handler() {
		// Status fields of the last parsed response. They are kept on the handler across messages.
		String error = "";
		String code = "";
		String text = "";
		String total = "";

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WS_OMS_LEADS) {
                // The dropdown listener is attached only after a response has arrived.
                spinner1.setOnItemSelectedListener(LeadsActivity.this);
				Utils.dismissDialog(dialog);
				try {
					// The expected body is an object whose "status" holds "error", "code" and
					// "text", and whose "data" array holds the leads. An "error" of "0" means
					// success.
					if (LeadsActivity.this.response != null) {
						JSONObject jobj = new JSONObject(
								LeadsActivity.this.response);
						JSONObject jobjStatus = jobj.getJSONObject("status");
						error = jobjStatus.getString("error");
						code = jobjStatus.getString("code");
						text = jobjStatus.getString("text");
						leads_list.setVisibility(View.VISIBLE);
						text_error.setVisibility(View.GONE);
						if (error.equalsIgnoreCase("0")) {
							JSONArray jobjData = jobj.getJSONArray("data");
							total = jobjData.length() + "";
							// Fewer rows than requested means there are no more pages, and loopEnd
							// shrinks so the loop below stays in range, for example 20 requested
							// and 14 returned gives loopEnd 14. As many rows as requested, or more,
							// may mean more pages, so "load more" shows.
							if(Integer.valueOf(total) < loopEnd){
								Log.e("loop end", "loop end0="+loopEnd);
								loadMore = false;
								loopEnd = Integer.valueOf(total);
								load_more.setVisibility(View.GONE);
							}else if(Integer.valueOf(total) == loopEnd){
								Log.e("loop end", "loop end1="+loopEnd);
								loadMore = true;
								load_more.setVisibility(View.VISIBLE);

							}else{
								Log.e("loop end", "loop end2="+loopEnd);
								loadMore = true;
								load_more.setVisibility(View.VISIBLE);
							}
							// A fresh list, so that two answers in flight (onCreate's and onResume's) do not add up.
							leadsList = new ArrayList<LeadsModel>();
							// Reads exactly loopEnd rows, which the cut above keeps within the
							// array. optString gives "" for a missing field.
							for (int i = 0; i <loopEnd; i++) {
								JSONObject obj = jobjData.getJSONObject(i);
								String id = obj.optString("id");
								String leadPage = obj.optString("lead_page");
								String contactName = obj.optString("contact_name");
								String email = obj.optString("email");
								String phone = obj.optString("phone");
								String streetAddress = obj.optString("street_address");
								String city = obj.optString("city");
								String state = obj.optString("state");
								String location = obj.optString("location");
								String comment = obj.optString("comment");
								String leadCreated = obj.optString("lead_created");
								String guestNumbers = obj.optString("guest_numbers");
								String reservationDate = obj.optString("reservation_date");
							    String reservationTime = obj.optString("reservation_time");
								leadsList.add(new LeadsModel(
										id,
										leadPage,
										contactName,
										email,
										phone,
										streetAddress,
										city,
										state,
										location,
										comment,
										leadCreated,
										guestNumbers,
										reservationDate,
										reservationTime));
							}
							Log.e("leadsList=====", "" + leadsList.size());
							// The handler already runs on the main thread, so runOnUiThread runs
							// this at once.
							runOnUiThread(new Runnable() {
									public void run() {
										setAdapter(leadsList);
									}
								});
							leads_list.setVisibility(View.VISIBLE);
						}else {
							// Server-reported failure: the list is hidden and the status text is
							// shown instead.
							leads_list.setVisibility(View.INVISIBLE);
							text_error.setText(""+text);
							text_error.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Any parse failure, such as a body without "status", ends here with a generic
					// message.
					leads_list.setVisibility(View.INVISIBLE);
					text_error.setText("Some error occurred");
					text_error.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
		}
	};

	// ===================================================================================\\

	// Set the leads adapter on the list
	private void setAdapter(ArrayList<LeadsModel> parentList) {
		// A new adapter is built on every call and the list scrolls back to the top.
		try {
			LeadsAdapter adapter = new LeadsAdapter(parentList,LeadsActivity.this);
			leads_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			leads_list.smoothScrollToPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The app's cache directory is deleted each time this activity is destroyed.
			trimCache(LeadsActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Code for clearing cache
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
	 * Deletes depth-first, because File.delete fails on a non-empty directory. It stops at the
	 * first failure and returns false, leaving the rest in place. A null or missing path also
	 * returns false.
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

	// class to handle datepicker events to get selected values
	private class DateTimeListener implements DatePickerDialog.OnDateSetListener,
			TimePickerDialog.OnTimeSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			showDate(year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		}
	}
}
