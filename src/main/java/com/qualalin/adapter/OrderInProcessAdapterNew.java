/*
 * Binds each in-progress order from a list of ParentModel objects to a reused list row, building
 * the item, attribute, comment and charge lines as views each time the row is bound. getView
 * inflates or reuses a row and caches its child views in a ViewHolder. It then clears the row's
 * dynamic container, refills it from the order at that position, and sets the header fields and
 * the click handlers that mark an order ready, call the customer or open
 * NewDescriptionScreenOrderInProcess. Every column width is derived from view_width, which
 * getDevice_width sets to a third of the screen width. A non-empty order id passed to the
 * constructor makes the first bind open that order's detail screen, after which the id is cleared.
 */
package com.qualalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.qualalin.oms.NewDescriptionScreenOrderInProcess;
import com.qualalin.oms.OrderInProgressActivity;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;
import com.qualalin.pastordermodel.ChildModel;
import com.qualalin.pastordermodel.ItemsAttributesModel;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressWarnings("all")
public class OrderInProcessAdapterNew extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy, so changes made to it show up the next time a row is
	 * bound.
	 */
	private ArrayList<ParentModel> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call, so a
	 * listener that must remember its own row captures a local copy instead.
	 */
	ViewHolder vh;
	private OrderInProgressActivity activity;
	private ListView listView;
	/**
	 * Screen width in pixels once getDevice_width has measured it; 200 until then.
	 */
	private int device_width =200;
	/**
	 * Base column unit; it starts at 30 and becomes device_width / 3 when getDevice_width runs, so
	 * a 1080-pixel screen gives 360.
	 */
	private int view_width =30;
	private ArrayList<String> openTags = new ArrayList<String>();
	/**
	 * Order id whose detail screen should open on its own; an empty string means none.
	 */
	private String isOrderNoComing = "";

	/**
	 * The context must be an OrderInProgressActivity, since it is cast to one here and then serves
	 * as the activity for new views, colors and the call permission check; any other context
	 * throws ClassCastException.
	 */
	public OrderInProcessAdapterNew(ArrayList<ParentModel> list,
			Context context, ListView listview, String isOrderNoComing) {
		this.list = list;
		this.context = context;
		this.activity = (OrderInProgressActivity) context;
		inflater = LayoutInflater.from(context);
		listView = listview;
		this.isOrderNoComing= isOrderNoComing;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0, so the ListView shows no rows and getView is not asked
		// for any position.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		// getView reads orders straight from list by position, so no item object is offered here.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			// Large screens, and any size not matched below such as extra large or undefined, use
			// the second layout; normal and small screens share the first.
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				convertView = inflater.inflate(R.layout.order_in_process_list_item_new2, null);

			} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				convertView = inflater.inflate(R.layout.order_in_process_list_item_new, null);

			} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				convertView = inflater.inflate(R.layout.order_in_process_list_item_new, null);

			} else {
				convertView = inflater.inflate(R.layout.order_in_process_list_item_new2, null);


			}

			// Child views are looked up once per inflated row and kept in the holder, which is
			// stored as the row's tag at the end of this block.
			vh.order_username = (TextView) convertView
					.findViewById(R.id.order_username);
			vh.order_contact_no = (TextView) convertView
					.findViewById(R.id.order_contact_no);
			vh.order_no = (TextView) convertView.findViewById(R.id.order_no);

			vh.phn_icon = (ImageView) convertView.findViewById(R.id.phn_icon);
			

			vh.billing_address = (TextView) convertView
					.findViewById(R.id.billing_address);

			vh.order_ready = (Button) convertView.findViewById(R.id.order_ready);

			vh.shipping_address = (TextView) convertView
					.findViewById(R.id.shipping_address);

			vh.shipping_address1 = (TextView) convertView
					.findViewById(R.id.shipping_address1);
			vh.delivery_pickup1 = (ImageView) convertView
					.findViewById(R.id.delivery_pickup1);
			vh.delivery_pickup = (ImageView) convertView
					.findViewById(R.id.delivery_pickup);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			
			vh.main_layout = (LinearLayout)convertView.findViewById(R.id.main_layout);
			vh.add_dynamic_content_here = (LinearLayout) convertView.findViewById(R.id.add_dynamic_content_here);
			
			// This listener is created once per inflated row. It reads the order id from the
			// button's tag rather than from position, because the tag is reset to the current
			// order's id on every bind, so a reused row reports the order it now shows.
			vh.order_ready.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The player is stopped first. The ready request is sent only when
					// Utils.isNetWorking reports a connection; otherwise an alert is shown and
					// nothing is sent.
					SplashActivity.stopPlayer();
					boolean network = Utils.isNetWorking(context);
					if (network) {
						String order_id_here = (String) v.getTag();
						OrderInProgressActivity.doOrderReady(order_id_here);
				    } else {
					  Utils.getAlertDialog((OrderInProgressActivity)context, "No internet connection", new Handler()).show();
		            }	
				}           
			});
			
			// Holder of this row, so the phone icon dials the number shown in its own row
			final ViewHolder holder = vh;
			vh.phn_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					SplashActivity.stopPlayer();
					
					try{
					// The number is read from this row's contact TextView at click time and
					// trimmed, then handed to the activity for its call permission check; a
					// SecurityException is printed rather than passed on.
					activity.verifyCallPhonePermission(activity, holder.order_contact_no.getText().toString().trim());
					}catch (SecurityException e) {
						e.printStackTrace();
					}																				
				}
			});

			convertView.setTag(vh);
		} else {
			// Reused row: its holder comes back from the tag set when the row was first inflated.
			vh = (ViewHolder) convertView.getTag();
		}
		// The order's details below replace those of the order that this row showed before
		vh.add_dynamic_content_here.removeAllViews();
		
		// Header line of the item table, with Qty., Description and Price columns in that order.
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Width example with view_width 360 (a 1080-pixel screen): header 1050, quantity column
		// 200, price column 180, description column 1080 - (180 + 200) - 60 = 640.
		ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(view_width*3-30,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams1);
		layout.setGravity(Gravity.LEFT);
		TextView textView2 = new TextView(activity);
		TextView TextView1 = new TextView(activity);
		TextView qty = new TextView(activity);
		LayoutParams TextView1_param= new LayoutParams(view_width/2+20,
				LayoutParams.WRAP_CONTENT);
		LayoutParams price_param= new LayoutParams(view_width/2,
				LayoutParams.WRAP_CONTENT);

		LayoutParams qty_param= new LayoutParams(view_width,
				LayoutParams.WRAP_CONTENT);
		LayoutParams textView2_param= new LayoutParams(view_width*3-(price_param.width+TextView1_param.width)-60,
				LayoutParams.WRAP_CONTENT);
		textView2_param.setMargins(15, 0, 0, 0);
		
		textView2.setLayoutParams(textView2_param);
		textView2.setPadding(0, 5, 0, 5);


		TextView1.setLayoutParams(TextView1_param);
		TextView1.setPadding(15, 5, 0, 5);

		// The price column uses price_param. On API 17 and later the alignment mode is set to
		// follow gravity, so Gravity.RIGHT right-aligns the text.
		qty.setLayoutParams(price_param);
		qty.setPadding(0, 5, 0, 5);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		    qty.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		qty.setGravity(Gravity.RIGHT);

		
		textView2.setText("Description");
		TextView1.setText("Qty.");
		qty.setText("Price  ");


		textView2.setTextColor(Color.BLACK);
		TextView1.setTextColor(Color.BLACK);
		qty.setTextColor(Color.BLACK);

		layout.addView(TextView1);
		layout.addView(textView2);
		layout.addView(qty);
		// The header goes in first, so every item, attribute and comment line is added below it.
		vh.add_dynamic_content_here.addView(layout);
		// When Utils.getAttribute(context) returns true, each item's attributes are merged into
		// one summary line without prices; otherwise each attribute gets its own priced line. Both
		// branches add one item line per child and an optional comment line after it.
		if(Utils.getAttribute(context))
		{

			for (int i = 0; i < list.get(position).getChild().size(); i++) {

				LinearLayout layout1 = new LinearLayout(activity);
				// Item lines in this branch use the list_background1 color; the other branch uses
				// list_background.
				layout1.setBackgroundColor(activity.getResources().getColor(R.color.list_background1));
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				ViewGroup.LayoutParams layoutParams11 = new ViewGroup.LayoutParams(view_width*3,
						LayoutParams.WRAP_CONTENT);
				layout1.setLayoutParams(layoutParams11);
				layout1.setGravity(Gravity.LEFT);
				TextView textView21 = new TextView(activity);
				TextView TextView11 = new TextView(activity);
				TextView qty1 = new TextView(activity);



				// The item columns reuse the header's LayoutParams objects, so they keep the same
				// widths as the header columns.
				textView21.setLayoutParams(textView2_param);
				textView21.setPadding(0, 5, 0, 5);

				TextView11.setLayoutParams(TextView1_param);
				TextView11.setPadding(20, 5, 0, 5);

				qty1.setLayoutParams(price_param);
				qty1.setPadding(0, 10, 0, 10);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					qty1.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
				qty1.setGravity(Gravity.RIGHT);

				
				textView21.setText(""+list.get(position).getChild().get(i).getItemName());
				TextView11.setText(""+list.get(position).getChild().get(i).getItemQty());
				DecimalFormat df = new DecimalFormat("###0.00");

				// The line total is unit price times quantity, both parsed from strings and
				// formatted with two decimals and no grouping: price "2.5" and quantity "3" give
				// "$7.50". A non-numeric value throws NumberFormatException.
				qty1.setText("$"+df.format(Double.valueOf(Double.parseDouble(list.get(position).getChild()
						.get(i).getItemPrice()) * Double.parseDouble(list.get(position)
						.getChild().get(i).getItemQty())))+"  ");


				textView21.setTextColor(Color.BLACK);
				TextView11.setTextColor(Color.BLACK);
				qty1.setTextColor(Color.BLACK);

				layout1.addView(TextView11);
				layout1.addView(textView21);
				layout1.addView(qty1);
				vh.add_dynamic_content_here.addView(layout1);
				// Across the item's attributes, non-empty values are joined, while non-empty
				// prices and option ids are summed separately; null or empty entries are skipped.
				StringBuilder attr_value = new StringBuilder();
				double attr_price_total = 0;
				double item_quantity = 0;
				String attr_value1 = "";
				String attr_price = "";
				String ordered_qty = "";
				for (int j = 0; j < list.get(position).getChild().get(i)
						.getItemAttr().size(); j++) {
					attr_value1 = list.get(position).getChild().get(i).getItemAttr().get(j).getValue();
					attr_price = list.get(position).getChild().get(i).getItemAttr().get(j).getPrice();
					ordered_qty = list.get(position).getChild().get(i).getItemAttr().get(j).getOptionId();
					
					if(attr_value1!=null && !attr_value1.equalsIgnoreCase("")){
					// The first value starts the text and later ones follow a comma separator, so
					// the values "Large", "" and "Extra cheese" give "Large, Extra cheese".
					if(attr_value.toString().equals("")){
						attr_value = new StringBuilder(attr_value1);
					}else{
						attr_value.append(", ");
						attr_value.append(attr_value1);
					}
					}
					if(attr_price!=null && !attr_price.equalsIgnoreCase("")){
					attr_price_total = attr_price_total + Double.parseDouble(attr_price);						
					}
					
					if(ordered_qty!=null && !ordered_qty.equalsIgnoreCase("")){
						item_quantity = item_quantity + Double.parseDouble(ordered_qty);						
					}
				}
				
				// The summary line is added only when at least one value was non-empty, and its
				// quantity and price columns are left blank.
				if (!attr_value.toString().equals("")) {
					LinearLayout layout_attr = new LinearLayout(activity);
					layout_attr.setOrientation(LinearLayout.HORIZONTAL);
					ViewGroup.LayoutParams layoutParams_attr = new ViewGroup.LayoutParams(view_width*3,
							LayoutParams.WRAP_CONTENT);
					layout_attr.setLayoutParams(layoutParams_attr);
					layout_attr.setGravity(Gravity.LEFT);

					TextView textView21_attr = new TextView(activity);
					TextView qty1_attr = new TextView(activity);
					TextView qty11_attr = new TextView(activity);

					textView21_attr.setLayoutParams(textView2_param);
					textView21_attr.setPadding(0, 5, 0, 5);
					
					qty11_attr.setLayoutParams(TextView1_param);
					qty11_attr.setPadding(20, 5, 0, 5);

					qty1_attr.setLayoutParams(price_param);
					qty1_attr.setPadding(0, 5, 0, 5);

					
					textView21_attr.setText(attr_value);
					long attr_total = Math.round(item_quantity);
					qty11_attr.setText("");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					    qty1_attr.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
					qty1_attr.setGravity(Gravity.RIGHT);
					Double item_price = (attr_price_total*item_quantity);
					
					qty1_attr.setText("");

					textView21_attr.setTextColor(Color.BLACK);
					qty11_attr.setTextColor(Color.BLACK);
					qty1_attr.setTextColor(Color.BLACK);					
					
					layout_attr.addView(qty11_attr);
					layout_attr.addView(textView21_attr);
					layout_attr.addView(qty1_attr);
					vh.add_dynamic_content_here.addView(layout_attr);
				}
				
				LinearLayout c_layout = new LinearLayout(activity);
				c_layout.setOrientation(LinearLayout.HORIZONTAL);
				ViewGroup.LayoutParams c_layoutParams = new ViewGroup.LayoutParams(view_width*3,
						LayoutParams.WRAP_CONTENT);
				c_layout.setLayoutParams(c_layoutParams);
				c_layout.setGravity(Gravity.LEFT);

				TextView c_TextView = new TextView(activity);
				LayoutParams c_TextView_param= new LayoutParams(view_width*3,
						LayoutParams.WRAP_CONTENT);
				
				c_TextView.setLayoutParams(c_TextView_param);
				c_TextView.setPadding(0, 5, 0, 5);
				
				c_TextView.setTextColor(Color.BLACK);

				// The child's getItemId text appears after the "Product Comments:" label, and the
				// line is added only when that text is non-empty.
				c_TextView.setText("Product Comments: "+list
					.get(position).getChild().get(i).getItemId());

				
				c_layout.addView(c_TextView);
				if (!list.get(position).getChild().get(i).getItemId().equalsIgnoreCase("")) {
					vh.add_dynamic_content_here.addView(c_layout);
				}
		}
		}
		else{


		for (int i = 0; i < list.get(position).getChild().size(); i++) {

			LinearLayout layout1 = new LinearLayout(activity);
			layout1.setBackgroundColor(activity.getResources().getColor(R.color.list_background));
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams layoutParams11 = new ViewGroup.LayoutParams(view_width*3,
					LayoutParams.WRAP_CONTENT);
			layout1.setLayoutParams(layoutParams11);
			layout1.setGravity(Gravity.LEFT);
			TextView textView21 = new TextView(activity);
			TextView TextView11 = new TextView(activity);
			TextView qty1 = new TextView(activity);



			textView21.setLayoutParams(textView2_param);
			textView21.setPadding(0, 5, 0, 5);

			TextView11.setLayoutParams(TextView1_param);
			TextView11.setPadding(20, 5, 0, 5);

			qty1.setLayoutParams(price_param);
			qty1.setPadding(0, 10, 0, 10);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			    qty1.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
			qty1.setGravity(Gravity.RIGHT);

			
			textView21.setText(""+list.get(position).getChild().get(i).getItemName());
			TextView11.setText(""+list.get(position).getChild().get(i).getItemQty());
			DecimalFormat df = new DecimalFormat("###0.00");

			qty1.setText("$"+df.format(Double.valueOf(Double.parseDouble(list.get(position).getChild()
					.get(i).getItemPrice()) * Double.parseDouble(list.get(position)
					.getChild().get(i).getItemQty())))+"  ");


			textView21.setTextColor(Color.BLACK);
			TextView11.setTextColor(Color.BLACK);
			qty1.setTextColor(Color.BLACK);

			layout1.addView(TextView11);
			layout1.addView(textView21);
			layout1.addView(qty1);
			vh.add_dynamic_content_here.addView(layout1);
			// One line per attribute: the option name with its value in parentheses, the option id
			// in the quantity column, and price times option id in the price column. For example,
			// price 1.25 and option id 2 give "Size(Large)", 2 and "$2.50".
			for (int j = 0; j < list.get(position).getChild().get(i)
					.getItemAttr().size(); j++) {
				LinearLayout layout_attr = new LinearLayout(activity);
				layout_attr.setOrientation(LinearLayout.HORIZONTAL);
				ViewGroup.LayoutParams layoutParams_attr = new ViewGroup.LayoutParams(view_width*3,
						LayoutParams.WRAP_CONTENT);
				layout_attr.setLayoutParams(layoutParams_attr);
				layout_attr.setGravity(Gravity.LEFT);

				TextView textView21_attr = new TextView(activity);
				TextView qty1_attr = new TextView(activity);
				TextView qty11_attr = new TextView(activity);

				textView21_attr.setLayoutParams(textView2_param);
				textView21_attr.setPadding(0, 5, 0, 5);
				
				qty11_attr.setLayoutParams(TextView1_param);
				qty11_attr.setPadding(20, 5, 0, 5);

				qty1_attr.setLayoutParams(price_param);
				qty1_attr.setPadding(0, 5, 0, 5);

				
				textView21_attr.setText(list.get(position).getChild().get(i)
						.getItemAttr().get(j).getOption()+"("+list.get(position).getChild().get(i)
						.getItemAttr().get(j).getValue()+")");
				qty11_attr.setText(""+list.get(position).getChild().get(i)
						.getItemAttr().get(j).getOptionId());

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				    qty1_attr.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
				qty1_attr.setGravity(Gravity.RIGHT);

				
				// An empty price or option id counts as 0, as in the summary branch.
				String attrPrice = list.get(position).getChild().get(i).getItemAttr().get(j).getPrice();
				String attrQty = list.get(position).getChild().get(i).getItemAttr().get(j).getOptionId();
				qty1_attr.setText("$"+df.format(Double.valueOf((attrPrice.equals("") ? 0 : Double.parseDouble(attrPrice))
						* (attrQty.equals("") ? 0 : Double.parseDouble(attrQty))))+"  ");

				textView21_attr.setTextColor(Color.BLACK);
				qty11_attr.setTextColor(Color.BLACK);
				qty1_attr.setTextColor(Color.BLACK);					
				
				layout_attr.addView(qty11_attr);
				layout_attr.addView(textView21_attr);
				layout_attr.addView(qty1_attr);
				vh.add_dynamic_content_here.addView(layout_attr);
				

				
			}
			
			LinearLayout c_layout = new LinearLayout(activity);
			c_layout.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams c_layoutParams = new ViewGroup.LayoutParams(view_width*3,
					LayoutParams.WRAP_CONTENT);
			c_layout.setLayoutParams(c_layoutParams);
			c_layout.setGravity(Gravity.LEFT);

			TextView c_TextView = new TextView(activity);
			LayoutParams c_TextView_param= new LayoutParams(view_width*3,
					LayoutParams.WRAP_CONTENT);
			
			c_TextView.setLayoutParams(c_TextView_param);
			c_TextView.setPadding(0, 5, 0, 5);
			
			c_TextView.setTextColor(Color.BLACK);

			c_TextView.setText("Product Comments: "+list
				.get(position).getChild().get(i).getItemId());

			
			c_layout.addView(c_TextView);
			if (!list.get(position).getChild().get(i).getItemId().equalsIgnoreCase("")) {
				vh.add_dynamic_content_here.addView(c_layout);
			}
	}	
		}

		// Comments label line, followed below by one line per key of the order.
		LinearLayout layout2 = new LinearLayout(activity);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(view_width*3,
				LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(layoutParams2);
		layout2.setGravity(Gravity.LEFT);
		TextView textView3 = new TextView(activity);
		LayoutParams textView3_param= new LayoutParams(view_width,
				LayoutParams.WRAP_CONTENT);
		textView3.setLayoutParams(textView3_param);
		textView3.setPadding(0, 5, 0, 5);

		


		textView3.setTextColor(Color.BLACK);

		textView3.setText("Comments: ");

		

		layout2.addView(textView3);

		// When the order's comments are empty, neither the label nor any key and value line
		// appears, even if keys exist.
		if (!(list.get(position).getComments().equalsIgnoreCase(""))) {
			vh.add_dynamic_content_here.addView(layout2);

			if (!(list.get(position).getComments().equalsIgnoreCase(""))) {
				if (list.get(position).getKeys().size() > 0) {
					// Keys and values are parallel lists read at the same index, so values must
					// hold at least as many entries as keys.
					ArrayList<String> openTags = list.get(position).getKeys();
					ArrayList<String> titleTags = list.get(position).getValues();
					for (int j = 0; j < list.get(position).getKeys().size(); j++) {
						LinearLayout layout_j = new LinearLayout(activity);
						layout_j.setOrientation(LinearLayout.HORIZONTAL);
						ViewGroup.LayoutParams layoutParams_j = new ViewGroup.LayoutParams(view_width*3,
								LayoutParams.WRAP_CONTENT);
						layout_j.setLayoutParams(layoutParams_j);
						layout_j.setGravity(Gravity.LEFT);

						TextView textView_j = new TextView(activity);
						TextView qty_tag = new TextView(activity);
						// The label spans the table width minus the price column and 50 pixels,
						// which is 1080 - 180 - 50 = 850 with view_width 360.
						LayoutParams qty_tag_param= new LayoutParams(
								view_width*3-price_param.width-50,LayoutParams.WRAP_CONTENT);

						textView_j.setLayoutParams(qty_tag_param);
						textView_j.setPadding(0, 5, 0, 5);

						qty_tag.setLayoutParams(price_param);
						qty_tag.setPadding(0, 5, 0, 5);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						    qty_tag.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
						qty_tag.setGravity(Gravity.RIGHT);

						
						// Any key starting with "Special Discount" is shown as just "Special
						// Discount:", dropping the rest of the key; other keys are shown as they
						// are.
						if(openTags.get(j).startsWith("Special Discount")){
							textView_j.setText("Special Discount"+":");
						}else
						textView_j.setText(""+openTags.get(j));
						// Values are shown as given after a dollar sign, without the two-decimal
						// formatting used for item prices.
						qty_tag.setText("$"+titleTags.get(j)+"  ");


						textView_j.setTextColor(Color.BLACK);
						qty_tag.setTextColor(Color.BLACK);

						layout_j.addView(textView_j);
						layout_j.addView(qty_tag);
						vh.add_dynamic_content_here.addView(layout_j);

					}
				}

			}
		}
		
		
		// Header fields are set on every bind, since a reused row still shows the previous order's
		// text until then.
		vh.order_username.setText(""+list.get(position).getCustomers_name());				
		String getPhone = new String(""+list.get(position).getCustomers_phone());
		SpannableString getPhoneString = new SpannableString(getPhone);
		getPhoneString.setSpan(new UnderlineSpan(), 0, getPhone.length(), 0);
		vh.order_contact_no.setText(getPhoneString);				
		vh.order_no.setText("Order no:"+list.get(position).get_orders_id());
		vh.price.setText("$ "+list.get(position).get_order_total());
		
		vh.order_ready.setTag(list.get(position).get_orders_id());
		
		String value_for_intent1 ;
		String value_for_intent_2 ;
		
		// A delivery type of "P" in any case means pickup and hides the address line. Any other
		// value is shown as delivery, with the address joined as street , city , state , zip.
		// Visibility is set in both branches because a reused row keeps whatever state the
		// previous order left.
		if (list.get(position).getShip().getDelivery_pickup().equalsIgnoreCase("P")) {
			vh.delivery_pickup.setImageResource(R.drawable.pickup_icon);
			vh.billing_address.setVisibility(View.GONE);
			vh.shipping_address.setText("Pickup");
			value_for_intent1 = "pickup";
		}
		else {
			vh.delivery_pickup.setImageResource(R.drawable.delivery_van_new);
			vh.shipping_address.setText("Delivery");
			
			String address_all = list.get(position)
					.getShip().getStreet_address()
					+ " , "
					+ list.get(position)
							.getShip().getCity() + " , "
					+ list.get(position)
							.getShip().getState()
					+ " , "
					+ list.get(position)
							.getShip().getZip();
			vh.billing_address.setVisibility(View.VISIBLE);				
			vh.billing_address.setText("Delivery Address:\n"+address_all);
			
			value_for_intent1 = "delivery";
		}
		
		// Only "Credit Card", ignoring case, counts as prepaid; every other payment type,
		// including an empty one, is shown as cash.
		if (list.get(position).getPayment_type().equalsIgnoreCase("Credit Card")) {
			vh.delivery_pickup1.setImageResource(R.drawable.prepaid_icon);
			vh.shipping_address1.setText("Prepaid");
			value_for_intent_2 = "card";
			
		} else {

			vh.delivery_pickup1.setImageResource(R.drawable.cash_on_delivery);
			vh.shipping_address1.setText("Cash");
			value_for_intent_2 = "cash";
		}
		
		// Final copies let the click listener below capture the labels chosen for this row.
		final String value_for_intent_1 = value_for_intent1;
		final String value_for_intent_21 = value_for_intent_2;
		
		// Set on every bind so that a click opens the order at this row's position, with the same
		// extras that the automatic launch below sends.
		vh.main_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from stopping the player is printed, so the detail screen still
				// opens.
				try {
					Log.e("clicked", "clicked");
					SplashActivity.stopPlayer();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent(context,
						NewDescriptionScreenOrderInProcess.class);
				intent.putExtra("position", position);
				intent.putExtra("order_no", list.get(position).get_orders_id());
				Log.e("Order_No", list.get(position).get_orders_id());
				intent.putExtra("order_username",
						list.get(position).getCustomers_name());
				intent.putExtra("order_price",
						list.get(position).get_order_total());
				intent.putExtra("order_phone",
						list.get(position).getCustomers_phone());
				intent.putExtra("value_for_intent1", value_for_intent_1);
				intent.putExtra("value_for_intent_2", value_for_intent_21);
				intent.putExtra("print", list.get(position).getOrder_pdf());
				intent.putExtra("show_bottom", "no");
				intent.putExtra("date_for_time", list.get(position).getDate_purchased());
				System.out.println("position_coming: "+position);
				System.out.println("date_for_time:"+ list.get(position).getDate_purchased());
				context.startActivity(intent);

				
			}
		});
		
		// When isOrderNoComing is non-empty, the first bind starts the detail screen once for the
		// order whose id equals it. If no order matches, position1 stays 0, so the list must hold
		// at least one order here.
		if(isOrderNoComing.length()>0)
		{
			int position1 = 0;
			for(int i=0;i<list.size();i++)
			{
				if(list.get(i).get_orders_id().equals(isOrderNoComing))
				{
					position1 = i;
					break;
				}
			}
		
		Intent in = new Intent(context,NewDescriptionScreenOrderInProcess.class);
		in.putExtra("position", position1);
		in.putExtra("order_no", list.get(position1).get_orders_id());
		Log.e("Order_No",list.get(position1).get_orders_id());
		in.putExtra("order_username", list.get(position1).getCustomers_name());
		in.putExtra("order_price", list.get(position1).get_order_total());
		in.putExtra("order_phone", list.get(position1).getCustomers_phone());
		// The pickup/delivery and card/cash labels are recomputed from position1's order, since
		// that order can differ from the row being bound.
		in.putExtra("value_for_intent1", list.get(position1).getShip().getDelivery_pickup().equalsIgnoreCase("P") ? "pickup" : "delivery");
		in.putExtra("value_for_intent_2", list.get(position1).getPayment_type().equalsIgnoreCase("Credit Card") ? "card" : "cash");
		in.putExtra("print", list.get(position1).getOrder_pdf());
		in.putExtra("show_bottom", "no");
		in.putExtra("date_for_time", list.get(position1).getDate_purchased());
		System.out.println("position_coming: "+position1);
		System.out.println("date_for_time:"+ list.get(position1).getDate_purchased());
		context.startActivity(in);
		// Clearing the id keeps later binds from opening the screen again.
		isOrderNoComing = "";
		}
		return convertView;

	}

	/**
	 * Child views of one inflated row, found once and stored as the row's tag so that reused rows
	 * skip the lookups.
	 */
	class ViewHolder {
		private TextView order_username;
		private TextView order_contact_no;
		private TextView order_no;
		private TextView billing_address;
		private TextView shipping_address;
		private TextView price;
		private TextView shipping_address1;
		ImageView phn_icon; 
		Button order_ready;
		public ImageView delivery_pickup;
		public ImageView delivery_pickup1;
		public LinearLayout add_dynamic_content_here;
		public LinearLayout layout1;
		public LinearLayout main_layout;
	}

	/**
	 * Measures the default display width in pixels and sets view_width to a third of it; the
	 * portrait and landscape branches do the same thing. On any exception the old values stay, and
	 * device_width is returned as it was, 200 if it was never measured. For example, 1080 pixels
	 * gives view_width 360.
	 */
	public int getDevice_width() {
		try {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				/****** Find screen device device_width (In Pixels ) ******/

				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				device_width = metrics.widthPixels;
				view_width = device_width / 3;
			} else {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				device_width = metrics.widthPixels;
				view_width = device_width / 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return device_width;
	}
}
