/*
 * Backs a ListView of incoming orders, one row per ParentModel in the list. Each row has a header
 * with customer, phone, order number, total, time and delivery or pickup details, plus an
 * expandable detail panel. getView clears and rebuilds that panel on every call with header, line
 * items, attributes, comments and key/value totals. Keypad buttons carry the order id as their tag
 * and call static LatestOrderList methods to accept or reject the order. openTags keeps at most
 * one expanded row across view recycling. Column widths come from a third of the display width.
 */
package com.qualalin.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualalin.oms.LatestOrderList;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;
import com.qualalin.pastordermodel.ChildModel;
import com.qualalin.pastordermodel.ItemsAttributesModel;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Views are inflated once per recycled row and cached in a ViewHolder; all data binding and the
 * rebuilt detail panel happen on each getView call.
 */
public class LatestOrderAdapter extends BaseAdapter {

	/**
	 * context and activity are the same object; activity is the cast form used for the activity's
	 * own methods.
	 */
	private Context context;
	private LatestOrderList activity;
	private ArrayList<ParentModel> list;
	private LayoutInflater inflater;

    /**
     * These defaults apply only until getDevice_width succeeds, which it tries at the start of
     * each getView binding.
     */
    private int device_width = 200;
    /**
     * One third of the display width, used as the column unit; every dynamic row is sized from
     * multiples of it.
     */
    private int view_width = 30;
    private ListView listView;
	/**
	 * Holds the position strings of expanded rows. Every add is preceded by clear(), so it has at
	 * most one entry. getView compares it with the tag of add_dynamic_content_here to restore
	 * expansion after recycling.
	 */
	private ArrayList<String> openTags = new ArrayList<String>();
    private LinearLayout layout1;
	private boolean debug = false;

	/**
	 * The context must be a LatestOrderList, otherwise the cast throws ClassCastException. The
	 * ListView is kept so the click handler can find the previously expanded row among its visible
	 * children.
	 */
	public LatestOrderAdapter(ArrayList<ParentModel> list, Context context, ListView listView) {
		this.list = list;
		this.context = context;
		this.activity = (LatestOrderList)context;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the ListView to
	 * redraw with the new data.
	 */
	public void updateList(ArrayList<ParentModel> list){
		this.list = list;
	}

	/**
	 * A null or empty list gives 0 rows.
	 */
	public int getCount() {
		int noOfItems = 0;
		if (list != null && list.size() > 0) {
			noOfItems = list.size();
		}
		return noOfItems;
	}

	/**
	 * Rows read their data straight from list by position, so no item object is exposed here.
	 */
	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated. It is stored
	 * as the root view's tag.
	 */
	class ViewHolder {
		private TextView order_username;
		private TextView order_contact_no;
		private TextView order_no;
		public LinearLayout layout1;
		public ImageView delivery_pickup;
		public ImageView delivery_pickup1;
		private TextView shipping_address;
		private TextView shipping_address1;
		private TextView price;
		private TextView time;

		private TextView print_order;
		private TextView print_receipt;
		private TextView print_receipt_expanded;

		private TextView keyPad1;
		private TextView keyPad2;
		private TextView keyPad3;
		private TextView keyPad4;
		private TextView keyPad5;
		private TextView keyPad6;
		private TextView keyPad7;
		private TextView keyPad8;
		private TextView keyPad9;
		private TextView keyPadTiming;
		private TextView keyPadAccept;
		private TextView keyPadCancel;
		private TextView payment_type;
		public RelativeLayout parent_layout;
		public LinearLayout add_dynamic_content_here;
	}

    /**
     * Shared field that each getView call overwrites. Click handlers therefore capture their own
     * holder in a final local instead of reading this field.
     */
    ViewHolder vh ;
	/**
	 * Inflates and wires listeners only when convertView is null; otherwise the holder is reused.
	 * Every call then rebinds visibility, tags, header text and the whole detail panel for the
	 * given position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated without a parent, so the item layout's root layout params are not applied
			// from the ListView.
			view = inflater.inflate(R.layout.latest_order_list_item, null);
            vh.parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);
            vh.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
			// The stripe colour is picked from the position at inflation. Odd rows are white and
			// even rows light grey, e.g. position 3 becomes #FFFFFF. The tap handler later
			// recomputes it from the row's position tag.
			if(position%2==1)
			{
				vh.parent_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			else
			{
				vh.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
			}
			vh.order_username = (TextView) view.findViewById(R.id.order_username);
			vh.order_contact_no = (TextView)view.findViewById(R.id.order_contact_no);
			vh.order_no = (TextView)view.findViewById(R.id.order_no);
			vh.delivery_pickup = (ImageView) view.findViewById(R.id.delivery_pickup);
			vh.delivery_pickup1 = (ImageView) view.findViewById(R.id.delivery_pickup1);
			vh.shipping_address = (TextView) view.findViewById(R.id.shipping_address);
			vh.shipping_address1 = (TextView) view.findViewById(R.id.shipping_address1);
			vh.price = (TextView) view.findViewById(R.id.price);
			vh.time = (TextView) view.findViewById(R.id.time);
			vh.print_order = (TextView) view.findViewById(R.id.print_order);
			vh.print_receipt = (TextView) view.findViewById(R.id.print_receipt);
			vh.print_receipt_expanded = (TextView) view.findViewById(R.id.print_receipt_expanded);

			vh.print_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tag is the Integer position set on every bind, so the URL belongs to the
					// row's current order.
					String url = list.get((Integer)view.getTag()).getOrder_pdf();
					String fileName="";
					try {
						Log.e("LatestOrderAdapter", "URL" + url);
						// Takes the text after the last slash, e.g. ".../orders/123.pdf" gives
						// "123.pdf". A URL ending in "/" yields "" and falls back to the default
						// name. A null URL throws here, is caught, and the check below then skips
						// the download.
						fileName = url.substring(url.lastIndexOf("/") + 1);
						if (fileName == null || fileName.equalsIgnoreCase(""))
							fileName = "temp_orderPdf.pdf";
						Log.e("NAME", "NAME" + fileName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Download is only started for a non-empty URL.
					if (url != null && !url.equalsIgnoreCase(""))
						activity.download(url, fileName, false);
				}
			});

			vh.print_receipt_expanded.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Toast.makeText(context, "Exception while printing", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Exception while printing"+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});

			vh.print_receipt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						Toast.makeText(context, "Print here", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Exception while printing"+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});

			vh.keyPad1 = (TextView) view.findViewById(R.id.keyPad1);
			vh.keyPad2 = (TextView) view.findViewById(R.id.keyPad2);
			vh.keyPad3 = (TextView) view.findViewById(R.id.keyPad3);
			vh.keyPad4 = (TextView) view.findViewById(R.id.keyPad4);
			vh.keyPad5 = (TextView) view.findViewById(R.id.keyPad5);
			vh.keyPad6 = (TextView) view.findViewById(R.id.keyPad6);
			vh.keyPad7 = (TextView) view.findViewById(R.id.keyPad7);
			vh.keyPad8 = (TextView) view.findViewById(R.id.keyPad8);
			vh.keyPad9 = (TextView) view.findViewById(R.id.keyPad9);
			// The "0" key acts as the timing key and the "Go" key as cancel; their handlers differ
			// from the numeric keys.
			vh.keyPadTiming = (TextView) view.findViewById(R.id.keyPad0);
			vh.keyPadAccept = (TextView) view.findViewById(R.id.keyPadAccept);
			vh.keyPadCancel = (TextView) view.findViewById(R.id.keyPadGo);
			vh.payment_type = (TextView) view.findViewById(R.id.payment_type);
			vh.add_dynamic_content_here = (LinearLayout) view.findViewById(R.id.add_dynamic_content_here);

			// Keys 1 to 9 share one listener that sends the key's own text to doAcceptOrder.
			vh.keyPad1.setOnClickListener(listener);
			vh.keyPad2.setOnClickListener(listener);
			vh.keyPad3.setOnClickListener(listener);
			vh.keyPad4.setOnClickListener(listener);
			vh.keyPad5.setOnClickListener(listener);
			vh.keyPad6.setOnClickListener(listener);
			vh.keyPad7.setOnClickListener(listener);
			vh.keyPad8.setOnClickListener(listener);
			vh.keyPad9.setOnClickListener(listener);
			vh.keyPadTiming.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Stops the alert sound before opening the bottom view for the tapped order.
					SplashActivity.stopPlayer();
					LatestOrderList.showBottomView(view);
				}
			});
			vh.keyPadAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					if(Utils.isNetWorking(context)){
						// "-1", "-1" are passed where the numeric keys pass "0" and their label
						// text.
						LatestOrderList.doAcceptOrder((String) view.getTag(), "-1", "-1");
					}else{
						Utils.getAlertDialog((LatestOrderList) context, "No internet connection", new Handler()).show();
					}
				}
			});
			vh.keyPadCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// The sound is stopped even when no network is available; the reject request
					// is only sent when a connection exists.
					SplashActivity.stopPlayer();
					if(Utils.isNetWorking(context)){
						LatestOrderList.doRejectOrder((String) view.getTag());
						System.out.println("kjwdfk:::"+view.getTag());
					}else {
						Utils.getAlertDialog((LatestOrderList) context, "No internet connection", new Handler()).show();
					}
				}
			});

			vh.order_contact_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SplashActivity.stopPlayer();
					try {
						// The underlined phone text is passed as the number to the
						// permission-checked call flow. A SecurityException from that flow is
						// caught and only printed.
						TextView txtNumber = (TextView)view;
						activity.verifyCallPhonePermission(activity,txtNumber.getText().toString().trim());
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			});

			// This row's own holder; the position is read from the row's tag at tap time
			final ViewHolder holder = vh;
			// Tapping the header toggles the detail panel. The view tree is assumed: the header's
			// parent (layoutAll1) holds the toggle container at child 2, and its parent
			// (layoutAll) holds detail children 1 to 7. Child 6 is a TextView whose tag is the row
			// position as a string.
			vh.parent_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SplashActivity.stopPlayer();

					try {
						// Keyboard errors are swallowed so the toggle still runs.
						Utils.hideSoftKeyboard(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
					LinearLayout layoutAll = null, layoutAll1 = null;
					LinearLayout layoutToRows = null;

						layoutAll1 = (LinearLayout) view.getParent();
						layoutAll = (LinearLayout) layoutAll1.getParent();
						layoutToRows = (LinearLayout) layoutAll1.getChildAt(2);
						// A hidden first child of the toggle container means the row is collapsed,
						// so this branch expands it.
						if(layoutToRows.getChildAt(0).getVisibility()==View.GONE)
						{
							// Restores the stripe colour from the position tag, e.g. tag "4" gives
							// 4 % 2 == 0, so the row becomes #EEEEEE.
							if(Integer.valueOf(""+((TextView)layoutAll.getChildAt(6)).getTag())%2==1)
							{
								holder.parent_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
							}
							else
							{
								holder.parent_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
							}

							try {
								// If another row's position is open, that row is collapsed first.
								// Together with clear() this keeps only one row expanded.
								if(openTags.size()>0 && !openTags.contains(layoutToRows.getChildAt(0).getTag()))
								{
									LinearLayout layoutAll2 = null,layoutAll3 = null;
									LinearLayout layoutToRows1 = null;
									// The stored tag of the open row is its list position; less the
									// first visible position, it is the ListView child index of that
									// row. Failures are caught so the tapped row still expands.
									layoutAll2 = (LinearLayout)listView.getChildAt(Integer.valueOf(""+openTags.get(0)) - listView.getFirstVisiblePosition());
									layoutAll3 = (LinearLayout) layoutAll2.getChildAt(0);
									layoutToRows1 = (LinearLayout) layoutAll3.getChildAt(2);
									layoutToRows1.getChildAt(0).setVisibility(View.GONE);
									layoutAll2.getChildAt(1).setVisibility(View.GONE);
									layoutAll2.getChildAt(2).setVisibility(View.GONE);
									layoutAll2.getChildAt(3).setVisibility(View.GONE);
									layoutAll2.getChildAt(4).setVisibility(View.GONE);
									layoutAll2.getChildAt(5).setVisibility(View.GONE);
									layoutAll2.getChildAt(6).setVisibility(View.GONE);
									layoutAll2.getChildAt(7).setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}


                        // Records this row's position so getView re-expands it when the row is
                        // rebound after scrolling.
                        openTags.clear();
						openTags.add((String) layoutToRows.getChildAt(0).getTag());
						layoutToRows.getChildAt(0).setVisibility(View.VISIBLE);
						layoutAll.getChildAt(1).setVisibility(View.VISIBLE);
						layoutAll.getChildAt(2).setVisibility(View.VISIBLE);
						layoutAll.getChildAt(3).setVisibility(View.VISIBLE);
						layoutAll.getChildAt(4).setVisibility(View.VISIBLE);
						layoutAll.getChildAt(5).setVisibility(View.VISIBLE);
						try {
							// For future orders, state "f" in either case, children 1 to 4 are
							// hidden and child 6 shows the scheduled time. Child 5 stays visible.
							if (list.get(Integer.valueOf(""+((TextView)layoutAll.getChildAt(6)).getTag())).getOrder_process_state().equalsIgnoreCase("f")) {
								Spannable wordtoSpan = new SpannableString( "Future Order:\nOrder Time: "+Utils.getProperDateNewFormat(list.get(Integer.valueOf(""+((TextView)layoutAll.getChildAt(6)).getTag())).getOrder_process_time()));
								// Colours only the first 14 characters, "Future Order:\n", black;
								// the formatted time keeps the TextView's own colour.
								wordtoSpan.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.black)), 0, "Future Order:\n".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								((TextView)layoutAll.getChildAt(6)).setText(wordtoSpan);
								layoutAll.getChildAt(6).setVisibility(View.VISIBLE);
								layoutAll.getChildAt(1).setVisibility(View.GONE);
								layoutAll.getChildAt(2).setVisibility(View.GONE);
								layoutAll.getChildAt(3).setVisibility(View.GONE);
								layoutAll.getChildAt(4).setVisibility(View.GONE);
								layoutAll.getChildAt(5).setVisibility(View.VISIBLE);
							}
							// Child 7 is only shown when the Bluetooth printer setting is on.
							if (Utils.getBluetoothPrinter(activity)) {
								layoutAll.getChildAt(7).setVisibility(View.VISIBLE);
							}
							listView.deferNotifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						// Both parity cases paint the same #D2D2D2, so a collapsed header looks
						// the same on odd and even rows.
						if(Integer.valueOf(""+((TextView)layoutAll.getChildAt(6)).getTag())%2==1)
						{
							holder.parent_layout.setBackgroundColor(Color.parseColor("#D2D2D2"));
						}
						else
						{
							holder.parent_layout.setBackgroundColor(Color.parseColor("#D2D2D2"));
						}
						try {
							// This branch is the same as the one above, except that notification
							// is deferred only when another row was actually collapsed.
							if(openTags.size()>0 && !openTags.contains(layoutToRows.getChildAt(0).getTag()))
							{
								LinearLayout layoutAll2 = null,layoutAll3 = null;
								LinearLayout layoutToRows1 = null;
								layoutAll2 = (LinearLayout)listView.getChildAt(Integer.valueOf(""+openTags.get(0)) - listView.getFirstVisiblePosition());
								layoutAll3 = (LinearLayout) layoutAll2.getChildAt(0);
								layoutToRows1 = (LinearLayout) layoutAll3.getChildAt(2);
								layoutToRows1.getChildAt(0).setVisibility(View.GONE);
								layoutAll2.getChildAt(1).setVisibility(View.GONE);
								layoutAll2.getChildAt(2).setVisibility(View.GONE);
								layoutAll2.getChildAt(3).setVisibility(View.GONE);
								layoutAll2.getChildAt(4).setVisibility(View.GONE);
								layoutAll2.getChildAt(5).setVisibility(View.GONE);
								layoutAll2.getChildAt(6).setVisibility(View.GONE);
								layoutAll2.getChildAt(7).setVisibility(View.GONE);
								listView.deferNotifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
                        // Clearing openTags collapses every row; none stays marked as expanded.
                        openTags.clear();
						layoutToRows.getChildAt(0).setVisibility(View.GONE);
						layoutAll.getChildAt(1).setVisibility(View.GONE);
						layoutAll.getChildAt(2).setVisibility(View.GONE);
						layoutAll.getChildAt(3).setVisibility(View.GONE);
						layoutAll.getChildAt(4).setVisibility(View.GONE);
						layoutAll.getChildAt(5).setVisibility(View.GONE);
						layoutAll.getChildAt(6).setVisibility(View.GONE);
						layoutAll.getChildAt(7).setVisibility(View.GONE);

					}
				}
			});

			// The holder is stored on the root view so the else branch can retrieve it when the
			// row is recycled.
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		// Recomputes view_width before any dynamic row is sized, so rotating the device is picked
		// up on the next bind.
		getDevice_width();
		// A recycled row still holds the previous order's rows, so the panel is emptied before it
		// is rebuilt.
		vh.add_dynamic_content_here.removeAllViews();
		// Cancel is offered only when the order's can_reject flag is exactly "1", compared
		// ignoring case.
		if(list.get(position).getCan_reject().equalsIgnoreCase("1"))
			vh.keyPadCancel.setVisibility(View.VISIBLE);
		else
			vh.keyPadCancel.setVisibility(View.GONE);
		// Visibility is set in both branches because recycled rows keep whatever state the
		// previous position left.
		if (Utils.getPrintOrderFeature(activity))
			vh.print_order.setVisibility(View.VISIBLE);
		else
		vh.print_order.setVisibility(View.GONE);
		if (Utils.getBluetoothPrinter(activity)) {
			vh.print_receipt.setVisibility(View.VISIBLE);
			vh.print_receipt_expanded.setVisibility(View.VISIBLE);
		}
		else {
			vh.print_receipt.setVisibility(View.GONE);
			vh.print_receipt_expanded.setVisibility(View.GONE);
		}
		// print_* tags are Integer positions, read by the PDF handler with a cast to Integer.
		// payment_type and the content container get position strings instead, which are parsed or
		// compared with openTags.
		vh.payment_type.setTag(""+position);
		vh.print_order.setTag(position);
		vh.print_receipt.setTag(position);
		vh.print_receipt_expanded.setTag(position);
		vh.add_dynamic_content_here.setTag(""+position);
		Log.e("position", "position" + position + "-TAG-" + vh.add_dynamic_content_here.getTag());

        // Matching by position string, e.g. openTags ["5"] and tag "5", re-expands a row that was
        // open before it scrolled away. Any other row is collapsed, so recycled views never show
        // stale expansion.
        if (openTags.contains(vh.add_dynamic_content_here.getTag())) {
            vh.add_dynamic_content_here.setVisibility(View.VISIBLE);
            // Three levels up from the content container, the outer layout whose children 1 to 7
            // the click handler toggles.
            LinearLayout layoutAll = (LinearLayout) vh.add_dynamic_content_here.getParent().getParent().getParent();
            layoutAll.getChildAt(1).setVisibility(View.VISIBLE);
            layoutAll.getChildAt(2).setVisibility(View.VISIBLE);
            layoutAll.getChildAt(3).setVisibility(View.VISIBLE);
            layoutAll.getChildAt(4).setVisibility(View.VISIBLE);
            layoutAll.getChildAt(5).setVisibility(View.VISIBLE);
            // Uses the same future-order rule as the tap handler, checked here with "F";
            // equalsIgnoreCase makes both cases match.
            if (list.get(Integer.valueOf(""+((TextView)layoutAll.getChildAt(6)).getTag())).getOrder_process_state().equalsIgnoreCase("F")) {
				Spannable wordtoSpan = new SpannableString( "Future Order:\nOrder Time: "+Utils.getProperDateNewFormat(list.get(Integer.valueOf(""+((TextView)layoutAll.getChildAt(6)).getTag())).getOrder_process_time()));
				wordtoSpan.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.black)), 0, "Future Order:\n".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView)layoutAll.getChildAt(6)).setText(wordtoSpan);
				layoutAll.getChildAt(6).setVisibility(View.VISIBLE);
			    layoutAll.getChildAt(1).setVisibility(View.GONE);
				layoutAll.getChildAt(2).setVisibility(View.GONE);
				layoutAll.getChildAt(3).setVisibility(View.GONE);
				layoutAll.getChildAt(4).setVisibility(View.GONE);
				layoutAll.getChildAt(5).setVisibility(View.VISIBLE);
            }
	        if (Utils.getBluetoothPrinter(activity)) {
		        layoutAll.getChildAt(7).setVisibility(View.VISIBLE);
	        }
        } else {
            // Hides every detail child, including child 6 and the printer child 7.
            vh.add_dynamic_content_here.setVisibility(View.GONE);
            LinearLayout layoutAll = (LinearLayout) vh.add_dynamic_content_here.getParent().getParent().getParent();
            layoutAll.getChildAt(1).setVisibility(View.GONE);
            layoutAll.getChildAt(2).setVisibility(View.GONE);
            layoutAll.getChildAt(3).setVisibility(View.GONE);
            layoutAll.getChildAt(4).setVisibility(View.GONE);
            layoutAll.getChildAt(5).setVisibility(View.GONE);
            layoutAll.getChildAt(6).setVisibility(View.GONE);
            layoutAll.getChildAt(7).setVisibility(View.GONE);
        }

		// Column header row. With a 1080 px wide display, view_width is 360 and this row is
		// 360*3-30 = 1050 px wide.
		LinearLayout layoutPrice = new LinearLayout(activity);
		layoutPrice.setOrientation(LinearLayout.HORIZONTAL);
		layoutPrice.setLayoutParams(new ViewGroup.LayoutParams(view_width*3 -30, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutPrice.setGravity(Gravity.LEFT);
		TextView textViewProductDescription = new TextView(activity);
		TextView textViewProductCount = new TextView(activity);
		TextView textViewPriceTotal = new TextView(activity);
		// With view_width 360: quantity column params = 200 and price column params1 = 180.
		// params2 = 360 is the comments label.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view_width/2 +20, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(view_width/2 , ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(view_width , ViewGroup.LayoutParams.WRAP_CONTENT);
		// Description takes the rest: 1080 - (180 + 200) - 60 = 640 px. It uses a 15 px left
		// margin.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(view_width*3 - (params1.width +params.width) -60, ViewGroup.LayoutParams.WRAP_CONTENT);
		params3.setMargins(15,0,0,0);
		textViewProductDescription.setLayoutParams(params3);
		textViewProductDescription.setPadding(0,5, 0,5);
		textViewProductCount.setLayoutParams(params);
		textViewProductCount.setPadding(15,5,0, 5);
		textViewPriceTotal.setLayoutParams(params1);
		textViewPriceTotal.setPadding(0, 5, 0, 5);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			textViewPriceTotal.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		textViewPriceTotal.setGravity(Gravity.RIGHT);
		textViewProductDescription.setText("Description");
		textViewProductCount.setText("Qty.");
		textViewPriceTotal.setText("Price  ");
		textViewProductDescription.setTextColor(Color.BLACK);
		textViewProductCount.setTextColor(Color.BLACK);
		textViewPriceTotal.setTextColor(Color.BLACK);
		/**
		 * Adding product details to the existing order details view
		 */
		layoutPrice.addView(textViewProductCount);
		layoutPrice.addView(textViewProductDescription);
		layoutPrice.addView(textViewPriceTotal);
		vh.add_dynamic_content_here.addView(layoutPrice);

		// Attribute mode shows each item's attributes joined on one summary line; otherwise each
		// attribute gets its own priced row.
		if (Utils.getAttribute(context)) {
			for (int j = 0; j < list.get(position).getChild().size(); j++) {

				LinearLayout layout = new LinearLayout(activity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setGravity(Gravity.LEFT);
				textViewProductDescription = new TextView(activity);
				textViewProductCount = new TextView(activity);
				textViewPriceTotal = new TextView(activity);

				textViewProductDescription.setLayoutParams(params3);
				textViewProductDescription.setPadding(0, 5, 0, 5);
				textViewProductCount.setLayoutParams(params);
				textViewProductCount.setPadding(20, 5, 0, 5);
				textViewPriceTotal.setLayoutParams(params1);
				textViewPriceTotal.setPadding(0, 10, 0, 10);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    textViewPriceTotal.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                textViewPriceTotal.setGravity(Gravity.RIGHT);

				// The "" + concatenation turns a null name or quantity into "null" instead of
				// failing.
				textViewProductDescription.setText("" + list.get(position).getChild().get(j).getItemName());
				textViewProductCount.setText("" + list.get(position).getChild().get(j).getItemQty());
				DecimalFormat format = new DecimalFormat("###0.00");

				// Line total is price times quantity. Both must parse as numbers or getView
				// throws, e.g. "3.5" and "2" show "$7.00  ".
				textViewPriceTotal.setText("$" + format.format(Double.parseDouble(list.get(position).getChild().get(j).getItemPrice())*
						Double.parseDouble(list.get(position).getChild().get(j).getItemQty())) + "  ");

				textViewProductDescription.setTextColor(Color.BLACK);
				textViewProductCount.setTextColor(Color.BLACK);
				textViewPriceTotal.setTextColor(Color.BLACK);
				/**
				 * Adding product details to the existing order details view
				 */
				layout.addView(textViewProductCount);
				layout.addView(textViewProductDescription);
				layout.addView(textViewPriceTotal);
				vh.add_dynamic_content_here.addView(layout);

				// Per-item accumulators reset for each child. Prices and optionId values are
				// summed separately.
				double attrTotal = 0;
				double option = 0;
				StringBuilder ts = new StringBuilder();
				String attribute;
				String price, optionRef;
				for (int innerLoop = 0; innerLoop < list.get(position).getChild().get(j)
                        .getItemAttr().size(); innerLoop++) {

					attribute = list.get(position).getChild().get(j).getItemAttr()
                            .get(innerLoop).getValue();
					price = list.get(position).getChild().get(j).getItemAttr()
                            .get(innerLoop).getPrice();
					optionRef = list.get(position).getChild().get(j).getItemAttr()
                            .get(innerLoop).getOptionId();

					// Non-empty values are joined with ", ", e.g. "Large" then "Extra cheese"
					// gives "Large, Extra cheese". Null or empty values are skipped.
					if (attribute != null && !attribute.equalsIgnoreCase(""))
						if(ts.toString().equals(""))
							ts = new StringBuilder(attribute);
						else {
							ts.append(", ");
							ts.append(attribute);
						}
					if (price != null && !price.equalsIgnoreCase(""))
						attrTotal = attrTotal + Double.parseDouble(price);
					if (optionRef != null && !optionRef.equalsIgnoreCase(""))
						option = option + Double.parseDouble(optionRef);
				}
				// The summary row is added only when at least one attribute value was non-empty.
				// Its quantity and price cells stay blank.
				if (!ts.toString().equals("")) {
					layout = new LinearLayout(activity);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
					layout.setGravity(Gravity.LEFT);
					textViewProductDescription = new TextView(activity);
					textViewProductCount = new TextView(activity);
					textViewPriceTotal = new TextView(activity);

					textViewProductDescription.setLayoutParams(params3);
					textViewProductDescription.setPadding(0, 5, 0, 5);
					textViewProductCount.setLayoutParams(params);
					textViewProductCount.setPadding(20, 5, 0, 5);
					textViewPriceTotal.setLayoutParams(params1);
					textViewPriceTotal.setPadding(0, 5, 0, 5);
					textViewProductDescription.setText(ts);
					textViewProductCount.setText("");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						textViewPriceTotal.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					textViewPriceTotal.setGravity(Gravity.RIGHT);

					Double singleItemPrice = attrTotal * option;
					textViewPriceTotal.setText("");

					textViewProductDescription.setTextColor(Color.BLACK);
					textViewProductCount.setTextColor(Color.BLACK);
					textViewPriceTotal.setTextColor(Color.BLACK);
					layout.addView(textViewProductCount);
					layout.addView(textViewProductDescription);
					layout.addView(textViewPriceTotal);
					vh.add_dynamic_content_here.addView(layout);
				}

				LinearLayout layout3 = new LinearLayout(activity);
				layout3.setOrientation(LinearLayout.HORIZONTAL);
				layout3.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout3.setGravity(Gravity.LEFT);
				TextView textViewProductDescription3 = new TextView(activity);
				textViewProductDescription3.setLayoutParams(new LinearLayout.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				textViewProductDescription3.setPadding(0, 5, 0, 5);
				textViewProductDescription3.setTextColor(Color.BLACK);
				// Shows getItemId under the "Product Comments" label, and the row is added only
				// when that value is non-empty.
				textViewProductDescription3.setText("Product Comments: " + list.get(position).getChild().get(j).getItemId());
				layout3.addView(textViewProductDescription3);
				if (!list.get(position).getChild().get(j).getItemId().equalsIgnoreCase("")) {
					vh.add_dynamic_content_here.addView(layout3);
				}
			}
		} else {
			// Per-attribute mode: every child row here uses the list_background colour, and each
			// attribute follows as its own row.
			for (int j = 0; j < list.get(position).getChild().size(); j++) {

				LinearLayout layout = new LinearLayout(activity);
				layout.setBackgroundColor(activity.getResources().getColor(R.color.list_background));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setGravity(Gravity.LEFT);
				textViewProductDescription = new TextView(activity);
				textViewProductCount = new TextView(activity);
				textViewPriceTotal = new TextView(activity);

				textViewProductDescription.setLayoutParams(params3);
				textViewProductDescription.setPadding(0, 5, 0, 5);
				textViewProductCount.setLayoutParams(params);
				textViewProductCount.setPadding(20, 5, 0, 5);
				textViewPriceTotal.setLayoutParams(params1);
				textViewPriceTotal.setPadding(0, 10, 0, 10);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    textViewPriceTotal.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                textViewPriceTotal.setGravity(Gravity.RIGHT);

				textViewProductDescription.setText("" + list.get(position).getChild().get(j).getItemName());
				textViewProductCount.setText("" + list.get(position).getChild().get(j).getItemQty());
				DecimalFormat format = new DecimalFormat("###0.00");
				textViewPriceTotal.setText("$" + format.format(Double.parseDouble(list.get(position).getChild().get(j).getItemPrice()) *
						Double.parseDouble(list.get(position).getChild().get(j).getItemQty())) + "  ");

				textViewProductDescription.setTextColor(Color.BLACK);
				textViewProductCount.setTextColor(Color.BLACK);
				textViewPriceTotal.setTextColor(Color.BLACK);
				/**
				 * Adding product details to the existing order details view
				 */
				layout.addView(textViewProductCount);
				layout.addView(textViewProductDescription);
				layout.addView(textViewPriceTotal);
				vh.add_dynamic_content_here.addView(layout);

				for (int innerLoop = 0; innerLoop < list.get(position).getChild().get(j)
                        .getItemAttr().size(); innerLoop++) {

					LinearLayout layout2 = new LinearLayout(activity);
					layout2.setOrientation(LinearLayout.HORIZONTAL);
					layout2.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
					layout2.setGravity(Gravity.LEFT);
					TextView textViewProductDescription2 = new TextView(activity);
					TextView textViewProductCount2 = new TextView(activity);
					TextView textViewPriceTotal2 = new TextView(activity);

					textViewProductDescription2.setLayoutParams(params3);
					textViewProductDescription2.setPadding(0, 5, 0, 5);
					textViewProductCount2.setLayoutParams(params);
					textViewProductCount2.setPadding(20, 5, 0, 5);
					textViewPriceTotal2.setLayoutParams(params1);
					textViewPriceTotal2.setPadding(0, 5, 0, 5);

					// Shown as option(value), e.g. "Size(Large)", with getOptionId in the quantity
					// column.
					textViewProductDescription2.setText(list.get(position).getChild().get(j)
                            .getItemAttr().get(innerLoop).getOption()
							+ "("+list.get(position).getChild().get(j)
                            .getItemAttr().get(innerLoop).getValue()+")");
					textViewProductCount2.setText("" + list.get(position).getChild().get(j)
                            .getItemAttr().get(innerLoop).getOptionId());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textViewPriceTotal2.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                    textViewPriceTotal2.setGravity(Gravity.RIGHT);
					// Attribute price times getOptionId, both parsed as numbers; "0.50" and "2"
					// give "$1.00". An empty one counts as 0, as in the summary branch.
					String attrPrice = list.get(position).getChild().get(j).getItemAttr().get(innerLoop).getPrice();
					String attrQty = list.get(position).getChild().get(j).getItemAttr().get(innerLoop).getOptionId();
					Double singleItemPrice = (attrPrice.equals("") ? 0 : Double.parseDouble(attrPrice)) *
							(attrQty.equals("") ? 0 : Double.parseDouble(attrQty));
					textViewPriceTotal2.setText("$" + format.format(singleItemPrice.doubleValue()) + "  ");
					textViewProductDescription2.setTextColor(Color.BLACK);
					textViewProductCount2.setTextColor(Color.BLACK);
					textViewPriceTotal2.setTextColor(Color.BLACK);
					layout2.addView(textViewProductCount2);
					layout2.addView(textViewProductDescription2);
					layout2.addView(textViewPriceTotal2);
					vh.add_dynamic_content_here.addView(layout2);
				}
				// The item comment row again shows getItemId; a null value would throw at the
				// emptiness check below.
				LinearLayout layout3 = new LinearLayout(activity);
				layout3.setOrientation(LinearLayout.HORIZONTAL);
				layout3.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout3.setGravity(Gravity.LEFT);
				TextView textViewProductDescription3 = new TextView(activity);
				textViewProductDescription3.setLayoutParams(new LinearLayout.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				textViewProductDescription3.setTextColor(Color.BLACK);
				textViewProductDescription3.setPadding(0, 5, 0, 5);
				textViewProductDescription3.setText("Product Comments: " + list.get(position).getChild().get(j).getItemId());
				layout3.addView(textViewProductDescription3);
				if (!list.get(position).getChild().get(j).getItemId().equalsIgnoreCase("")) {
					vh.add_dynamic_content_here.addView(layout3);
				}
			}
		}

		LinearLayout layoutPrice2 = new LinearLayout(activity);
		layoutPrice2.setOrientation(LinearLayout.HORIZONTAL);
		layoutPrice2.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutPrice2.setGravity(Gravity.LEFT);
		// Label row and text row are added only when the order comment is non-empty.
		TextView textViewComment = new TextView(activity);
		textViewComment.setLayoutParams(params2);
		textViewComment.setPadding(0, 5, 0, 5);
		textViewComment.setTextColor(Color.BLACK);
		textViewComment.setText("Comments: ");

		// Adding product details to the existing order details view
		layoutPrice2.addView(textViewComment);
		if (!list.get(position).getComments().equalsIgnoreCase(""))
			vh.add_dynamic_content_here.addView(layoutPrice2);

		LinearLayout layoutPrice1 = new LinearLayout(activity);
		layoutPrice1.setOrientation(LinearLayout.HORIZONTAL);
		layoutPrice1.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutPrice1.setGravity(Gravity.LEFT);
		TextView textViewComment1 = new TextView(activity);
		textViewComment1.setLayoutParams(params3);
		textViewComment1.setPadding(0, 5, 0, 5);
		textViewComment1.setTextColor(Color.BLACK);
		// The comment text row reuses the description width params3.
		textViewComment1.setText(""+list.get(position).getComments());
		layoutPrice1.addView(textViewComment1);
		if (!list.get(position).getComments().equalsIgnoreCase(""))
			vh.add_dynamic_content_here.addView(layoutPrice1);

		// keys and values are parallel lists, so values must have at least as many entries as
		// keys.
		if (list.get(position).getKeys().size() > 0) {
			ArrayList<String> keys = list.get(position).getKeys();
			ArrayList<String> values = list.get(position).getValues();

			for (int j = 0; j < list.get(position).getKeys().size(); j++) {

				LinearLayout layout2 = new LinearLayout(activity);
				layout2.setOrientation(LinearLayout.HORIZONTAL);
				layout2.setLayoutParams(new ViewGroup.LayoutParams(view_width * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout2.setGravity(Gravity.LEFT);
				TextView textViewProductDescription2 = new TextView(activity);
				TextView textViewProductTotal2 = new TextView(activity);

				// The label spans everything except the price column, e.g. 1080 - 180 - 50 = 850
				// px.
				textViewProductDescription2.setLayoutParams(new LinearLayout.LayoutParams(view_width * 3 - params1.width - 50, ViewGroup.LayoutParams.WRAP_CONTENT));
				textViewProductDescription2.setPadding(0, 5, 0, 5);
				textViewProductDescription2.setTextColor(Color.BLACK);
				// Any key starting with "Special Discount" shows the fixed label "Special
				// Discount:", whatever text follows the prefix.
				if(keys.get(j).startsWith("Special Discount")) {
					textViewProductDescription2.setText("Special Discount:");
				}else {
					textViewProductDescription2.setText("" + keys.get(j));
				}
				textViewProductTotal2.setLayoutParams(params1);
				textViewProductTotal2.setPadding(0, 5, 0, 5);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					textViewProductTotal2.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
				textViewProductTotal2.setGravity(Gravity.RIGHT);
				textViewProductTotal2.setTextColor(Color.BLACK);
				// The value is printed as given after "$"; it is not parsed or reformatted.
				textViewProductTotal2.setText("$" + values.get(j) + "  ");

				layout2.addView(textViewProductDescription2);
				layout2.addView(textViewProductTotal2);
				vh.add_dynamic_content_here.addView(layout2);
			}
		}
		String time = list.get(position).getDate_purchased();
		// The purchase date string is shown as received.
		vh.time.setText(list.get(position).getDate_purchased());

		vh.order_username.setText(""+list.get(position).getCustomers_name());
		// The whole phone number is underlined, marking it as the tappable call target.
		String s = new String(""+list.get(position).getCustomers_phone());
		SpannableString content = new SpannableString(s);
		content.setSpan(new UnderlineSpan(), 0, s.length(), 0);
		vh.order_contact_no.setText(content);

		vh.order_no.setText("Order no:" + list.get(position).get_orders_id());

		vh.shipping_address.setText("Delivery To: ");
		vh.shipping_address1.setText("Delivery To: ");
		vh.price.setText("$ " + list.get(position).get_order_total());

		// "D" in either case means delivery, with the address joined as street , city , state ,
		// zip. Any other value is treated as pickup. Both branches show the payment type on a new
		// line.
		if (list.get(position).getShip().getDelivery_pickup().equalsIgnoreCase("D")) {
			vh.delivery_pickup.setImageResource(R.drawable.delivery_van);
			String address = list.get(position).getShip().getStreet_address() +" , "
					+list.get(position).getShip().getCity()+" , "+list.get(position).getShip().getState()+" , "
					+list.get(position).getShip().getZip();
			vh.shipping_address.setText("Delivery To: "+address);
			vh.shipping_address.setVisibility(View.VISIBLE);
			vh.delivery_pickup1.setImageResource(R.drawable.cash);
			String type = "\nPayment Type: "+ list.get(position).getPayment_type();
			vh.shipping_address1.setText(type);
			vh.shipping_address1.setVisibility(View.VISIBLE);
		}
		else {
			vh.delivery_pickup.setImageResource(R.drawable.shopping_bag);
			vh.shipping_address.setText("Pickup");
			vh.shipping_address.setVisibility(View.VISIBLE);
			vh.delivery_pickup1.setImageResource(R.drawable.cash);
			String type = "\nPayment Type: "+ list.get(position).getPayment_type();
			vh.shipping_address1.setText(type);
			vh.shipping_address1.setVisibility(View.VISIBLE);
		}

		// Every keypad button carries the order id, which the accept, reject and timing handlers
		// read from their tag.
		vh.keyPad1.setTag(list.get(position).get_orders_id());
		vh.keyPad2.setTag(list.get(position).get_orders_id());
		vh.keyPad3.setTag(list.get(position).get_orders_id());
		vh.keyPad4.setTag(list.get(position).get_orders_id());
		vh.keyPad5.setTag(list.get(position).get_orders_id());
		vh.keyPad6.setTag(list.get(position).get_orders_id());
		vh.keyPad7.setTag(list.get(position).get_orders_id());
		vh.keyPad8.setTag(list.get(position).get_orders_id());
		vh.keyPad9.setTag(list.get(position).get_orders_id());
		vh.keyPadTiming.setTag(list.get(position).get_orders_id());
		vh.keyPadAccept.setTag(list.get(position).get_orders_id());
		vh.keyPadCancel.setTag(list.get(position).get_orders_id());

		// payment_type is hidden when its text is blank.
		if(vh.payment_type.getText().toString().trim().length()==0){
			vh.payment_type.setVisibility(View.GONE);
		}
		// Builds the payment and delivery summary for this order; the result is only written to
		// the log.
		setPaymentDeliveryPickup(list.get(position));
		return view;
	}

	/**
	 * Shared by keys 1 to 9. It sends the order id, the option "0" and the trimmed key label, e.g.
	 * "15".
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			if(Utils.isNetWorking(context)){
				TextView tv = (TextView)view;
				LatestOrderList.doAcceptOrder((String) view.getTag(), "0", tv.getText().toString().trim());
			}else{
				Utils.getAlertDialog((LatestOrderList) context, "No internet connection", new Handler()).show();
			}
		}
	};

	/**
	 * Produces text such as "cash on Pickup - Pickup\n" for cash pickups, or "<type> - street,
	 * city,\nstate, zip\n" for non-cash deliveries. Cash orders add " on Pickup" or " on
	 * Delivery". The text goes only to the log.
	 */
	private void setPaymentDeliveryPickup(ParentModel model){

		StringBuilder builder = new StringBuilder();
		if(model.getPayment_type().equalsIgnoreCase("cash")){
			builder.append(model.getPayment_type());
			if(model.getShip().getDelivery_pickup().equalsIgnoreCase("P")){
				builder.append(" on Pickup - Pickup\n");
			}
			else {
				String address = model.getShip().getStreet_address() + ", " + model.getShip().getCity()
						+ ",\n" + model.getShip().getState() + ", " + model.getShip().getZip() + "\n";
				builder.append(" on Delivery - "+address);
			}
		}
		else {
			builder.append(model.getPayment_type());
			if(model.getShip().getDelivery_pickup().equalsIgnoreCase("P")){
				builder.append(" - Pickup\n");
			}
			else {
				String address = model.getShip().getStreet_address() + ", " + model.getShip().getCity()
						+ ",\n" + model.getShip().getState() + ", " + model.getShip().getZip() + "\n";
				builder.append(" - "+address);
			}
		}

		Log.e("builder", ""+builder.toString());
	}


	/**
	 * Lays out a fixed-width receipt. Each item line is a 4-char quantity, a 32-char description
	 * and a 6-char price. Longer names continue on up to two more 32-char lines indented by four
	 * spaces, and key/value totals follow. The result is logged along with the customer email and
	 * purchase date.
	 */
	private void printRow(ParentModel model){

		StringBuilder builder = new StringBuilder();
		for (int j = 0; j < model.getChild().size(); j++) {

			//setting space for qty column
			String orderQuantity = " " + model.getChild().get(j).getItemQty().toString().trim();
			// Pads to exactly 4 characters, e.g. quantity "2" becomes " 2" and then " 2  ". The
			// loop ends only when the length hits 4 exactly.
			do{
				orderQuantity = orderQuantity + " ";
			}while(orderQuantity.length() != 4);

			String fullProductDescription = model.getChild().get(j).getItemName().toString().trim();
			String productDescriptionParts[] = new String [3];
			Log.e("productDescription", "productDescription"+fullProductDescription.length());
			//32 character max length
			if(fullProductDescription.length()>32){
				productDescriptionParts[0] = fullProductDescription.substring(0, 32);
				if(fullProductDescription.length()>64)
					productDescriptionParts[1] = fullProductDescription.substring(32, 64);
				if(fullProductDescription.length()<64 && fullProductDescription.length()>32)
					productDescriptionParts[1] = fullProductDescription.substring(32, fullProductDescription.length());
				if(productDescriptionParts[1]!=null){
					do {
						System.out.print("length of productDescriptionParts[1] : "+productDescriptionParts[1].length());
						productDescriptionParts[1] = productDescriptionParts[1] + " ";
					}while(productDescriptionParts[1].length() != 32);
				}
				if(fullProductDescription.length()>96)
					productDescriptionParts[2] = fullProductDescription.substring(64, 96);
				else if(fullProductDescription.length()<96 && fullProductDescription.length()>64) {
					productDescriptionParts[2] = fullProductDescription.substring(64, fullProductDescription.length());
				}
				if(productDescriptionParts[2]!=null){
					do {
						System.out.print("length of productDescriptionParts[2] : "+productDescriptionParts[2].length());
						productDescriptionParts[2] = productDescriptionParts[2] + " ";
					}while(productDescriptionParts[2].length() != 32);
				}
			}
			else{
				productDescriptionParts[0] = fullProductDescription.substring(0, fullProductDescription.length());
				do {
					System.out.print("length of productDescriptionParts[0] : "+productDescriptionParts[0].length());
					productDescriptionParts[0] = productDescriptionParts[0] + " ";
				}while(productDescriptionParts[0].length() != 32);
			}

			//setting space for price column
			DecimalFormat format = new DecimalFormat("###0.00");
			// Price times quantity formatted to two decimals, then left-padded to 6 characters,
			// e.g. "7.50" becomes "  7.50".
			String productPrice = format.format(Double.parseDouble(model.getChild().get(j).getItemPrice()) *
					Double.parseDouble(model.getChild().get(j).getItemQty()))+ "";

			productPrice = productPrice.trim();
			do{
				System.out.print("length of price : "+productPrice.length());
				productPrice = " " + productPrice;
			}while(productPrice.length() != 6);
			if(productDescriptionParts[0].length()>0)
				builder.append(orderQuantity+productDescriptionParts[0]+productPrice+"\n");
			if(productDescriptionParts[1]!=null)
				builder.append("    "+productDescriptionParts[1]+"\n");
			if(productDescriptionParts[2]!=null)
				builder.append("    "+productDescriptionParts[2]+"\n");
		}

		ArrayList<String> keys = model.getKeys();
		ArrayList<String> values = model.getValues();

		// Totals are appended as "  label$value  " lines, with the same Special Discount label
		// rule as the on-screen rows.
		for (int j = 0; j < model.getKeys().size(); j++) {

			if(keys.get(j).startsWith("Special Discount")) {
				builder.append("  Special Discount:");
			}else {
				builder.append("  " + keys.get(j));
			}
			builder.append("$" + values.get(j) + "  \n");
		}

		Log.e("builder", ""+builder.toString()+"\n"
				+model.getCustomers_email()+"\n"+ model.getDate_purchasedOnly());
	}

	/**
	 * Reads the current display width in either orientation and sets view_width to one third of
	 * it. For example, 1080 px gives view_width 360. If it fails, the previous values are kept and
	 * returned.
	 */
	public int getDevice_width() {
        try {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // in portrait
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                device_width = displayMetrics.widthPixels;
                view_width = device_width/3;
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                device_width = displayMetrics.widthPixels;
                view_width = device_width/3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return device_width;
	}
}
