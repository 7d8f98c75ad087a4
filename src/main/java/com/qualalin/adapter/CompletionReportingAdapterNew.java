/*
 * Shows a list of orders as rows and lets staff act on each one. getView fills each row from a
 * ParentModel: customer name, underlined phone number, order number, total, a pickup or delivery
 * icon and label, a prepaid or cash icon and label, and a future-order notice. Tapping the phone
 * icon asks the activity to check call permission. Tapping the row opens
 * NewDescriptionScreenCompletion with the order's details. The clear button hands the order id to
 * CompletionReportingActivity.reportDelivery. Network results arrive through onResponse and
 * onError and are handed to a Handler that parses the status JSON; the static act and dialog
 * fields are shared across all instances.
 */
package com.qualalin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualalin.RestApiHttp.RestApiCallListener;
import com.qualalin.RestApiHttp.RestCall;
import com.qualalin.https.HttpsListener;
import com.qualalin.https.HttpsPost;
import com.qualalin.oms.CompletionReportingActivity;
import com.qualalin.oms.NewDescriptionScreenCompletion;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;
import com.qualalin.pastordermodel.ChildModel;
import com.qualalin.pastordermodel.ItemsAttributesModel;
import com.qualalin.pastordermodel.ParentModel;
import com.qualalin.pastordermodel.ShippingAddress;
import com.qualalin.utils.Constant;
import com.qualalin.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements both HTTPS and REST listener interfaces so either transport can report back through
 * onResponse and onError.
 */
public class CompletionReportingAdapterNew extends BaseAdapter implements HttpsListener,RestApiCallListener {
	

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ParentModel> parent;
	private ArrayList<ChildModel> child;
	private ShippingAddress ship;
	private ArrayList<ItemsAttributesModel> item_attr_model;
	private int device_width=200;
	private int view_width=30;
	private ArrayList<String> openTags=new ArrayList<>();
	private boolean loadMore;
	private ListView listView;
	/**
	 * Static so the static reportDelivery can reach an activity; each new adapter overwrites it
	 * with its own activity.
	 */
	private static CompletionReportingActivity act;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound, never
	 * to a specific row later.
	 */
	ViewHolder vh;
	private ArrayList<ParentModel> list;
	/**
	 * Request id given to the network call and echoed back as the pageId in onResponse; the
	 * handler acts only on messages whose what equals it.
	 */
	private static final int WS_ORDER_DELIVERED = 1804;
	/**
	 * Static so reportDelivery, which is static, can store the progress dialog that onError and
	 * the handler later dismiss.
	 */
	private static Dialog dialog;
	private CompletionReportingActivity activity;
	/**
	 * A non-empty value is an order id whose detail screen getView opens on its first run; it is
	 * reset to "" after that launch.
	 */
	private String isOrderNoComing="";
	
	/**
	 * The context must be a CompletionReportingActivity, or the cast throws ClassCastException.
	 * The adapter keeps the caller's list object itself, so later removals and clears also change
	 * that list.
	 */
	public CompletionReportingAdapterNew(ArrayList<ParentModel> list,Context context,ListView listview,String isOrderNoComing){
		this.list=list;
		this.context=context;
		activity=(CompletionReportingActivity)context;
		act=activity;
		inflater=LayoutInflater.from(context);
		this.listView=listview;
		this.isOrderNoComing=isOrderNoComing;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so getView is never called for it.
		if (list!=null&&list.size()>0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int pos) {
		// Returns no model; the click handlers and binding read list directly by position instead.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
	
	
	int loopEnd;
	
	
	/**
	 * INVALID (-1) marks that no row is currently selected for deletion.
	 */
	private final int INVALID=-1;
	/**
	 * Holds the row index last swiped left, or INVALID when none is marked.
	 */
	protected int DELETE_POS=-1;
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		View view=convertView;
		if(view==null){
			vh=new ViewHolder();
			// Uses the masked screen-size bucket. Large screens, and any bucket not matched, such
			// as extra-large or undefined, get the new2 layout. Normal and small screens share the
			// plain layout.
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				     Configuration.SCREENLAYOUT_SIZE_LARGE) {
			    view=inflater.inflate(R.layout.completion_reporting_list_item_new2, null);
			    
				} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				        Configuration.SCREENLAYOUT_SIZE_NORMAL) {
					view=inflater.inflate(R.layout.completion_reporting_list_item_new, null);
					
				} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				        Configuration.SCREENLAYOUT_SIZE_SMALL) {
					view=inflater.inflate(R.layout.completion_reporting_list_item_new, null);
					
				} else {
					view=inflater.inflate(R.layout.completion_reporting_list_item_new2, null);

				}
			vh.parent_layout=(RelativeLayout)view.findViewById(R.id.parent_layout);
			vh.order_username=(TextView)view.findViewById(R.id.order_username);
			vh.order_contact_no=(TextView)view.findViewById(R.id.order_contact_no);
			vh.order_no=(TextView)view.findViewById(R.id.order_no);
			vh.delivery_pickup=(ImageView)view.findViewById(R.id.delivery_pickup);
			vh.delivery_pickup1=(ImageView)view.findViewById(R.id.delivery_pickup1);
			vh.shipping_address=(TextView)view.findViewById(R.id.shipping_address);
			vh.shipping_address1=(TextView)view.findViewById(R.id.shipping_address1);
			vh.price=(TextView)view.findViewById(R.id.price);
			vh.billing_address=(TextView)view.findViewById(R.id.billing_address);
			vh.payment_type=(TextView)view.findViewById(R.id.payment_type);
			vh.order_completed_left_linear=(LinearLayout)view.findViewById(R.id.order_completed_left_linear);
			vh.order_completed_right_linear=(LinearLayout)view.findViewById(R.id.order_completed_right_linear);
			vh.phn_icon=(ImageView)view.findViewById(R.id.phn_icon);
			vh.clearOrder=(Button)view.findViewById(R.id.clearOrder);

			vh.main_layout=(LinearLayout)view.findViewById(R.id.main_layout);
			// the holder of this row, as vh changes with every bound row
			final ViewHolder holder=vh;
			// The listener is attached once per inflated view. It reads the contact field of this
			// view's holder at click time, so it dials whatever number the row shows after
			// recycling.
			vh.phn_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops the alert player before starting the permission check and call flow.
					SplashActivity.stopPlayer();
					try {

						activity.verifyCallPhonePermission(activity,holder.order_contact_no.getText().toString().trim());
					}
					catch (SecurityException e){
						e.printStackTrace();
					}
				}
			});
			// Reads the order id from the button's tag instead of capturing position. A recycled
			// row therefore reports the order it shows now. With no network, only an alert is
			// shown.
			vh.clearOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SplashActivity.stopPlayer();
					if (Utils.isNetWorking(context)) {
						CompletionReportingActivity.reportDelivery((String)v.getTag());
					} else {
						Utils.getAlertDialog((CompletionReportingActivity) context, "No internet connection", new Handler()).show();
					}

				}
			});

			// Stores the holder on the view so recycled views skip inflation and findViewById.
			view.setTag(vh);
		} else {
			vh=(ViewHolder)view.getTag();
		}
		// Must run on every bind, including recycled views, because the clear button listener
		// relies on this tag.
		vh.clearOrder.setTag(list.get(position).get_orders_id());
		getDevice_width();
		// Order process state "f" in any case marks a future order. Any other state clears the
		// field so a recycled row keeps no old notice.
		if(list.get(position).getOrder_process_state().equalsIgnoreCase("f")){
			String data="Future Order:\n"+"Order Time: "+Utils.getProperDateNewFormat(list.get(position).getOrder_process_time());
			SpannableString ss1=  new SpannableString(data);
			// Colours only the prefix. "Future Order:\n" is 14 characters, so the span covers
			// indexes 0 to 14 and leaves the order time in the default colour.
			ss1.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.future_order_text_color)), 0, "Future Order:\n".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.payment_type.setText(ss1);
		} else {
			vh.payment_type.setText("");
		}
		
		
		LinearLayout innerLayout=new LinearLayout(activity);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setLayoutParams(new ViewGroup.LayoutParams(view_width*3-30, ViewGroup.LayoutParams.WRAP_CONTENT));
		innerLayout.setGravity(Gravity.LEFT);
		
		
		TextView tv1=new TextView(activity);
		TextView tv2=new TextView(activity);
		TextView tv3=new TextView(activity);
		
		LinearLayout.LayoutParams params=null;
		LinearLayout.LayoutParams params1=null;
		LinearLayout.LayoutParams params2=null;
		LinearLayout.LayoutParams params3=null;
		params=new LinearLayout.LayoutParams(view_width/2+20,ViewGroup.LayoutParams.WRAP_CONTENT);
		params1=new LinearLayout.LayoutParams(view_width/2,ViewGroup.LayoutParams.WRAP_CONTENT);
		params2=new LinearLayout.LayoutParams(view_width,ViewGroup.LayoutParams.WRAP_CONTENT);
		params3=new LinearLayout.LayoutParams(view_width*3-(params1.width+params.width)-60,ViewGroup.LayoutParams.WRAP_CONTENT);
		params3.setMargins(15, 0, 0, 0);
		tv1.setLayoutParams(params3);
		tv1.setPadding(0, 5, 0, 5);
		tv2.setLayoutParams(params);
		tv2.setPadding(15, 5, 00, 5);
		tv3.setLayoutParams(params1);
		tv3.setPadding(0, 5, 0, 5);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			tv3.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		}
		tv3.setGravity(Gravity.RIGHT);
		tv1.setText("Description");
		tv2.setText("Qty.");
		tv3.setText("Price"+"  ");
		tv1.setTextColor(Color.BLACK);
		tv2.setTextColor(Color.BLACK);
		tv3.setTextColor(Color.BLACK);
		innerLayout.addView(tv2);
		innerLayout.addView(tv1);
		innerLayout.addView(tv3);
		
		for(int q=0;q<list.get(position).getChild().size();q++){
			final LinearLayout inner_child_layout=new LinearLayout(activity);
			inner_child_layout.setBackgroundColor(activity.getResources().getColor(R.color.list_background1));
			inner_child_layout.setOrientation(LinearLayout.HORIZONTAL);
			inner_child_layout.setLayoutParams(new ViewGroup.LayoutParams(view_width*3, ViewGroup.LayoutParams.WRAP_CONTENT));
			inner_child_layout.setGravity(Gravity.LEFT);
			
			TextView tv_in1=new TextView(activity);
			TextView tv_in2=new TextView(activity);
			TextView tv_in3=new TextView(activity);
			tv_in1.setLayoutParams(params3);
			tv_in1.setPadding(0, 5, 0, 5);
			tv_in2.setLayoutParams(params);
			tv_in2.setPadding(20, 5, 00, 5);
			tv_in3.setLayoutParams(params1);
			tv_in3.setPadding(0, 10, 0, 10);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				tv_in3.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
			}
			tv_in3.setGravity(Gravity.RIGHT);
			tv_in1.setText(""+list.get(position).getChild().get(q).getItemName());
			tv_in2.setText(""+list.get(position).getChild().get(q).getItemQty());
			tv_in3.setText("$"+new DecimalFormat("###0.00").format(Double.parseDouble(list.get(position).getChild().get(q).getItemPrice())*Double.parseDouble(list.get(position).getChild().get(q).getItemQty()))+"  ");
			tv_in1.setTextColor(Color.BLACK);
			tv_in2.setTextColor(Color.BLACK);
			tv_in3.setTextColor(Color.BLACK);
			inner_child_layout.addView(tv_in2);
			inner_child_layout.addView(tv_in1);
			inner_child_layout.addView(tv_in3);
			
			
			StringBuilder attr_values = new StringBuilder();
			double attr_val_total = 0.0, attr_qty = 0.0;
			for (int j = 0; j < list.get(position).getChild().get(q).getItemAttr().size(); j++) {
				String attr_value = list.get(position).getChild().get(q).getItemAttr().get(j).getValue();
				String attr_price = list.get(position).getChild().get(q).getItemAttr().get(j).getPrice();
				String attr_qty2 = list.get(position).getChild().get(q).getItemAttr().get(j).getOptionId();
				if (attr_value != null && !attr_value.equalsIgnoreCase("")) {
					if (attr_values.toString().equals("")) {
						attr_values = new StringBuilder(attr_value);
					} else {
						attr_values.append(", ");
						attr_values.append(attr_value);
					}
					
				}

				if (attr_price != null && !attr_price.equalsIgnoreCase("")) {
					attr_val_total = attr_val_total + Double.parseDouble(attr_price);
				}
				if (attr_qty2 != null && !attr_qty2.equalsIgnoreCase("")) {
					attr_qty = attr_qty + Double.parseDouble(attr_qty2);
				}
			}
			if(!attr_values.toString().equals("")){
				
			final LinearLayout attr_innerLayout=new LinearLayout(activity);
			attr_innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			attr_innerLayout.setLayoutParams(new ViewGroup.LayoutParams(view_width*3, ViewGroup.LayoutParams.WRAP_CONTENT));
			attr_innerLayout.setGravity(Gravity.LEFT);
			
			TextView attr_tv1=new TextView(activity);   //description
			TextView attr_tv2=new TextView(activity);	//Qty
			TextView attr_tv3=new TextView(activity);	//price

			attr_tv1.setLayoutParams(params3);
			attr_tv1.setPadding(0, 5, 0, 5);
			attr_tv2.setLayoutParams(params);
			attr_tv2.setPadding(20, 5, 00, 5);
			attr_tv3.setLayoutParams(params1);
			attr_tv3.setPadding(0, 5, 0, 5);
			
			
			attr_tv1.setText(attr_values);
			
			attr_tv2.setText(""+Math.round(attr_qty));
			attr_tv2.setText("");
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				attr_tv3.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
			}
			attr_tv3.setGravity(Gravity.RIGHT);
			Double final_price_attr=attr_val_total*attr_qty;
			attr_tv3.setText("");
			attr_tv1.setTextColor(Color.BLACK);
			attr_tv2.setTextColor(Color.BLACK);
			attr_tv3.setTextColor(Color.BLACK);
			attr_innerLayout.addView(attr_tv2);
			attr_innerLayout.addView(attr_tv1);
			attr_innerLayout.addView(attr_tv3);
			}
			
			final LinearLayout p_comment_layout=new LinearLayout(activity);
			p_comment_layout.setOrientation(LinearLayout.HORIZONTAL);
			p_comment_layout.setLayoutParams(new ViewGroup.LayoutParams(view_width*3, ViewGroup.LayoutParams.WRAP_CONTENT));
			p_comment_layout.setGravity(Gravity.LEFT);
			
			final TextView p_comment=new TextView(activity);
			p_comment.setLayoutParams(new LinearLayout.LayoutParams(view_width*3,ViewGroup.LayoutParams.WRAP_CONTENT));
			p_comment.setPadding(0, 5, 0, 5);
			p_comment.setTextColor(Color.BLACK);
			p_comment.setText("Product Comments: "+list.get(position).getChild().get(q).getItemId());
			p_comment_layout.addView(p_comment);
			
			
		}
							
		LinearLayout comment_layout=new LinearLayout(activity);
		comment_layout.setOrientation(LinearLayout.HORIZONTAL);
		comment_layout.setLayoutParams(new ViewGroup.LayoutParams(view_width*3, ViewGroup.LayoutParams.WRAP_CONTENT));
		comment_layout.setGravity(Gravity.LEFT);
		
		TextView description_name1=new TextView(activity);
		description_name1.setLayoutParams(params2);
		description_name1.setPadding(0, 5, 0, 5);
		description_name1.setTextColor(Color.BLACK);
		description_name1.setText("Comments: ");
		
		comment_layout.addView(description_name1);
		
		LinearLayout comment_layout2=new LinearLayout(activity);
		comment_layout2.setBackgroundColor(activity.getResources().getColor(R.color.list_background));
		comment_layout2.setOrientation(LinearLayout.HORIZONTAL);
		comment_layout2.setLayoutParams(new ViewGroup.LayoutParams(view_width*3, ViewGroup.LayoutParams.WRAP_CONTENT));
		comment_layout2.setGravity(Gravity.LEFT);
		
		TextView description_name2=new TextView(activity);
		description_name2.setLayoutParams(params3);
		description_name2.setPadding(0, 5, 0, 5);
		description_name2.setTextColor(Color.BLACK);
		description_name2.setText(""+list.get(position).getComments());
		comment_layout2.addView(description_name2);
		
		
		if(list.get(position).getKeys().size()>0){
			ArrayList<String> key=list.get(position).getKeys();
			ArrayList<String> value=list.get(position).getValues();
			
			for(int v=0;v<list.get(position).getKeys().size();v++){
			
			LinearLayout name_value_linear=new LinearLayout(activity);
			name_value_linear.setOrientation(LinearLayout.HORIZONTAL);
			name_value_linear.setLayoutParams(new ViewGroup.LayoutParams(view_width*3, ViewGroup.LayoutParams.WRAP_CONTENT));
			name_value_linear.setGravity(Gravity.LEFT);
			
			TextView key_text=new TextView(activity);
			key_text.setLayoutParams(new LinearLayout.LayoutParams(view_width*3-params1.width-50,ViewGroup.LayoutParams.WRAP_CONTENT));
			key_text.setPadding(0, 5, 0, 5);
			key_text.setTextColor(Color.BLACK);
			if(key.get(v).startsWith("Special Discount")){
				key_text.setText("Special Discount"+":");
				
			}else{
				key_text.setText(""+key.get(v));
			}
			
			TextView value_text=new TextView(activity);
			value_text.setLayoutParams(params1);
			value_text.setPadding(0, 5, 0, 5);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				value_text.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
			}
			value_text.setGravity(Gravity.RIGHT);
			value_text.setTextColor(Color.BLACK);
			value_text.setText("$"+value.get(v)+"  ");
			name_value_linear.addView(key_text);
			name_value_linear.addView(value_text);


			}
		}
		
		// The "" prefix turns a null name or phone into the text "null" instead of throwing.
		vh.order_username.setText(""+list.get(position).getCustomers_name());
		String phno=new String(""+list.get(position).getCustomers_phone());
		SpannableString content = new SpannableString(phno);
		// Underlines the whole number. An empty number gives a 0 to 0 span, which underlines
		// nothing.
		content.setSpan(new UnderlineSpan(), 0, phno.length(), 0);
		vh.order_contact_no.setText(content);
		vh.order_no.setText("Order no:"+list.get(position).get_orders_id());
		
		// These repeated writes are superseded. The pickup and payment branches below set the
		// final text of both shipping labels.
		vh.price.setText("$ "+list.get(position).get_order_total());
		vh.shipping_address.setText("");
		vh.shipping_address1.setText("");
		vh.price.setText("$ "+list.get(position).get_order_total());
		vh.shipping_address.setText("Delivery To: ");
		vh.shipping_address1.setText("Delivery To: ");
		vh.price.setText("$ "+list.get(position).get_order_total());
		String value_for_intent, value_for_intent2;
	   // Delivery_pickup "P" in any case means pickup, and the address line is hidden. Any other
	   // value is treated as delivery. The address is street, city, state and zip joined by " , ",
	   // under a "Delivery Address:" heading.
	   if(list.get(position).getShip().getDelivery_pickup().equalsIgnoreCase("P")){
		   vh.delivery_pickup.setImageResource(R.drawable.pickup_icon);
		   vh.shipping_address.setText("Pickup");
		   vh.billing_address.setVisibility(View.GONE);
		   value_for_intent="pickup";
	   } else{
		   vh.delivery_pickup.setImageResource(R.drawable.delivery_van_new);
		   vh.shipping_address.setText("Delivery");
		  String address= list.get(position).getShip().getStreet_address()+" , "+list.get(position).getShip().getCity()
		    +" , "+list.get(position).getShip().getState()+" , "+list.get(position).getShip().getZip();
		  vh.billing_address.setVisibility(View.VISIBLE);
		   vh.billing_address.setText("Delivery Address:\n"+address);
		   value_for_intent="delivery";
	   }
	   
	   // Only a payment type equal to "Credit Card", ignoring case, counts as prepaid. Every other
	   // value, including empty, shows the cash icon and passes "cash".
	   if(list.get(position).getPayment_type().equalsIgnoreCase("Credit Card")){
		   vh.delivery_pickup1.setImageResource(R.drawable.prepaid_icon);
		   vh.shipping_address1.setText("Prepaid");;
		   value_for_intent2="card";
	   }else{
		   vh.delivery_pickup1.setImageResource(R.drawable.cash_on_delivery);
		   vh.shipping_address1.setText("Cash");;
		   value_for_intent2="cash";
	   }

		// Final copies for the anonymous click listener below, which sends them as the
		// value_for_intent1 and value_for_intent_2 extras.
		final String value_for_intent1=value_for_intent;
		final String value_for_intent_2=value_for_intent2;

	   // The position is captured, but list.get(position) runs at click time. If the list has
	   // changed since binding, the extras come from whatever order now sits at that index.
	   vh.main_layout.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   // Stopping the player is wrapped so a failure there still lets the detail screen
			   // open.
			   try {
				   Log.e("clicked", "clicked");
				   SplashActivity.stopPlayer();
			   }
			   catch (Exception e){
				   e.printStackTrace();
			   }
			   Intent intent = new Intent(context, NewDescriptionScreenCompletion.class);

			   intent.putExtra("position", position);
			   intent.putExtra("order_no", list.get(position).get_orders_id());
			   intent.putExtra("order_username", list.get(position).getCustomers_name());
			   intent.putExtra("order_price", list.get(position).get_order_total());
			   intent.putExtra("order_phone", list.get(position).getCustomers_phone());
			   intent.putExtra("value_for_intent1", value_for_intent1);
			   intent.putExtra("value_for_intent_2", value_for_intent_2);
			   intent.putExtra("print", list.get(position).getOrder_pdf());
			   // "no" is sent as show_bottom both here and in the automatic launch below, so
			   // either way of opening sends it the same.
			   intent.putExtra("show_bottom", "no");
			   intent.putExtra("date_for_time", list.get(position).getDate_purchased());

			   System.out.println("position_coming: " + position);
			   System.out.println("date_for_time:" + list.get(position).getDate_purchased());

			   context.startActivity(intent);
		   }
	   });

		// When an order number was passed in, the first bind starts the detail screen for that
		// order once. The search falls back to index 0 if no id matches, and getView only runs
		// when getCount() is above 0, so list.get(0) exists.
		if (isOrderNoComing.length() > 0) {
			int position_coming = 0;

			for (int k = 0; k < list.size(); k++) {

				// Exact, case-sensitive match on the order id, unlike the case-insensitive checks
				// used for flags elsewhere.
				if (list.get(k).get_orders_id().equals(isOrderNoComing)) {
					position_coming = k;
					break;
				}

			}

			Intent intent = new Intent(context, NewDescriptionScreenCompletion.class);
			intent.putExtra("position", position_coming);
			intent.putExtra("order_no", list.get(position_coming).get_orders_id());
			Log.e("Order_No", list.get(position_coming).get_orders_id());
			intent.putExtra("order_username", list.get(position_coming).getCustomers_name());
			intent.putExtra("order_price", list.get(position_coming).get_order_total());
			intent.putExtra("order_phone", list.get(position_coming).getCustomers_phone());
			// The pickup and card flags of the order at position_coming, by the same rules as the rows'
			intent.putExtra("value_for_intent1", list.get(position_coming).getShip().getDelivery_pickup().equalsIgnoreCase("P") ? "pickup" : "delivery");
			intent.putExtra("value_for_intent_2", list.get(position_coming).getPayment_type().equalsIgnoreCase("Credit Card") ? "card" : "cash");
			intent.putExtra("print", list.get(position_coming).getOrder_pdf());
			intent.putExtra("show_bottom", "no");
			intent.putExtra("date_for_time", list.get(position_coming).getDate_purchased());

			System.out.println("position_coming: " + position_coming);
			System.out.println("date_for_time:" + list.get(position_coming).getDate_purchased());

			context.startActivity(intent);
			// Clearing the id makes later getView calls skip this block, so the detail screen
			// opens once per adapter.
			isOrderNoComing = "";


		}
		return view;
	}
	/**
	 * Caches the row's child views. Several fields here are never assigned in getView and stay
	 * null.
	 */
	public class ViewHolder{
		public RelativeLayout parent_layout;
		public LinearLayout add_dynamic_content_here,full_width;
		public ImageView order_completed_left,order_completed_right,phn_icon;
		public ImageView delivery_pickup;
		public ImageView delivery_pickup1;
		public LinearLayout order_completed_left_linear;
		public TextView payment_type,billing_address,order_no,price,shipping_address,shipping_address1;
		public LinearLayout order_completed_right_linear, main_layout;
		public TextView order_username,time,order_contact_no;
		Button clearOrder;
	}
	/**
	 * Sets device_width to the display's pixel width and view_width to a third of it; for example
	 * 1080 pixels gives 360. Both orientation branches do the same thing. If the lookup throws,
	 * the previous values, 200 and 30 at first, are kept and returned.
	 */
	public  int getDevice_width() {
		try{
			
			if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				DisplayMetrics displaymetrics = new DisplayMetrics();
			    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			    device_width= displaymetrics.widthPixels;
			    view_width=device_width/3;
			}else{
				DisplayMetrics displaymetrics = new DisplayMetrics();
			    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			    device_width= displaymetrics.widthPixels;
			    view_width=device_width/3;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return device_width;
	}
	

	/**
	 * A left swipe marks the row. A right swipe clears the mark only on the marked row. Example:
	 * left on 3 sets 3, right on 5 keeps 3, right on 3 resets to -1. The list is redrawn after
	 * every swipe.
	 */
	public void onSwipeItem(boolean isRight, int position) {
		Log.e("SwipeDetector",isRight+"position"+position);
		if (!isRight) {
			DELETE_POS = position;
		} else if (DELETE_POS == position) {
			DELETE_POS = INVALID;
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes the order from the shared list and clears any swipe mark. A pos outside the list
	 * throws IndexOutOfBoundsException before anything changes.
	 */
	public void deleteItem(int pos) {
		list.remove(pos);
		DELETE_POS = INVALID;
		notifyDataSetChanged();
	}

	/**
	 * Static, so it works through the static act. It builds the delivery-complete URL from the
	 * location id, the user id and orderId. It shows the progress dialog, then starts the call
	 * with act as the listener and WS_ORDER_DELIVERED as the request id.
	 */
	public static void reportDelivery(String orderId) {
		try{

			String url;
			// A base URL containing "https" uses HttpsPost. Any other base URL uses RestCall. The
			// URL is the same in both branches.
			if (Constant.BASE_URL.contains("https")) {
				String separator = "&";
				url = Constant.BASE_URL + "pos_report_delivery_complete.php?"+separator+"location_id=" + Utils.getLocationId(act)+"&user_id="+Utils.getUserId(act)+"&order_id="+orderId;
				// The dialog is stored before the request starts, so the error and response paths
				// can dismiss it. An exception is only printed, and a dialog already shown may
				// stay open.
				dialog = Utils.showDialog(act);
				new HttpsPost(url, act, null, WS_ORDER_DELIVERED).start();
			}

			else{
				String separator = "&";
				url = Constant.BASE_URL + "pos_report_delivery_complete.php?"+separator+"location_id=" + Utils.getLocationId(act)+"&user_id="+Utils.getUserId(act)+"&order_id="+orderId;
				dialog = Utils.showDialog(act);
				new RestCall(url, act, null, WS_ORDER_DELIVERED,true).start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String response, int pageId) {
		this.response = response;
		handler.sendEmptyMessage(pageId);
	}

	@Override
	public void onError(final String error) {
		Utils.dismissDialog(dialog);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getAlertDialog(context, "" + error, new Handler()).show();
			}
		});
	}

	/**
	 * Written by onResponse and read by the handler. A second response arriving before the first
	 * message is handled replaces the first.
	 */
	private String response = "";
	/**
	 * Created with the no-argument constructor when the adapter is constructed, so it uses that
	 * thread's looper.
	 */
	Handler handler = new Handler() {
		String error = "", code = "", text = "", total = "";

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WS_ORDER_DELIVERED) {
				// The dialog is dismissed before parsing, so a parse failure does not leave it
				// showing.
				Utils.dismissDialog(dialog);

				try {
					if (response != null) {
						// Expects an object with a "status" object holding "error", "code" and
						// "text". A missing key or invalid JSON throws, and the exception is only
						// printed.
						JSONObject jsonObject = new JSONObject(response);
						JSONObject responseObj = jsonObject.getJSONObject("status");
						error = responseObj.getString("error");
						code = responseObj.getString("code");
						text = responseObj.getString("text");
						// Status error "0" means success. The shared list is cleared and
						// CompletionReportingActivity is started again to reload, or a
						// no-connection alert is shown if the network is down.
						if (error.equalsIgnoreCase("0")) {
							list.clear();
							if (Utils.isNetWorking(context)) {
								Intent act_intent =new Intent(context,CompletionReportingActivity.class);
								context.startActivity(act_intent);
							} else {
								Utils.getAlertDialog(context, "No internet connection", new Handler()).show();
							}

							} else {
							// Any other error value shows the server's text field in an alert, and
							// the list is left unchanged.
							Utils.getAlertDialog(context, text + "", new Handler()).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};



}
