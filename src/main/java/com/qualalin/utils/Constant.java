/*
 * Holds app-wide static values: server path fragments, key names paired with default flags, and
 * mutable fields that carry session, location and customer data between screens. Nothing here is
 * computed. Fields without final can be reassigned from anywhere in the app, so they act as shared
 * global state that every reader sees at once.
 */
package com.qualalin.utils;

public class Constant {

	/**
	 * These are not final, so they can be replaced at runtime. The path fragments below carry no
	 * host of their own.
	 */
	public static String BASE_URL = "";
	public static String DEVICE_TOKEN = "";
	public static String SessionId = "sessId";
	public static String Sessiontoken = "sessiontoken";
	
	public static String Attribute_KEY = "attribute";
	public static boolean Attribute_VALUE = false;
	
	public static String KEY = "key";
	/**
	 * The trailing pos_key= means a key value is appended to this string to form the full lookup
	 * request.
	 */
	public static String URL = "https://www.orders.example/services/get_pos_base_url.php?pos_key=";
	public static final String OMS_LEADS = "";
	/**
	 * Most fragments end in ? so query parameters can follow. ORDER_IN_PROCESS and COMPLETED_ORDER
	 * reuse the new-orders script with status=1 and status=2 already attached. GET_HOURS_URL is
	 * the only one with no trailing ?.
	 */
	public static final String LOGIN = "pos_login.php?";
	public static final String LATEST_ORDER_LIST = "pos_new_orders.php?";
	public static final String ORDER_IN_PROCESS = "pos_new_orders.php?status=1";
	public static final String COMPLETED_ORDER = "pos_new_orders.php?status=2";
	public static final String REJECT_ORDER = "pos_order_reject.php?";
	public static final String ACCEPT_ORDER = "report_delivery_time.php?";
	public static final String ORDER_DELIVERED = "pos_report_delivery_complete.php?";
	public static final String ORDER_READY = "pos_report_packing.php?";
	public static final String REQUEST_CHANGE = "change_request.php?";
	public static final String GET_HOURS_URL = "get_hours_list.php";
	public static final String LOG_OFF = "pos_logoff.php?";
	public static final String RESTURANT_LOCATION = "change_locations.php?";
	public static final String PRINT_RECEIPT_URL = "oms_order_details.php?";
	public static final String SAVE_DEVICE_TOKEN = "save_device_token.php?";
	/**
	 * The names ending in _KEY, or named like them, hold key names for stored values, not the
	 * values themselves.
	 */
	public static String PREF_DEFAULT_VALUE = "";
	public static String BASE_URL_KEY = "base_url";
	public static String DEVICE_TOKEN_KEY = "device_token";
	public static String DEVICE_TOKEN_LAST_KEY = "last_device_token";
	public static String DOMAIN_KEY = "domain";
	public static String USER_TYPE_KEY = "user_type";
	public static String FULL_NAME_ID_KEY = "full_name";
	public static String USER_ID_KEY = "user_id";
	public static String PASSWORD_ID_KEY = "password";
	public static String STORE_NAME_ID_KEY = "store_name";
	public static String LOCATION_NAME_ID_KEY = "location_name";
	public static String LOCATION_ID_KEY = "location_id";
	public static String PORT_NAME = "port_name";
	public static String PORT_SETTINGS = "port_settings";
	/**
	 * Static doubles with no initializer start at 0.0 until assigned.
	 */
	public static double FinalLatitude ;
	public static double Finallongitude;
	public static String BillingStreet = "";
	public static String BillingHouse = "";
	public static String BillingState = "";
	public static String BillingCity = "";
	public static String BillingZip = "";
	public static String CustomerId = "";
	public static String CustomerName = "";
	public static String CustomerPhone = "";
	public static String CustomerEmail = "";
	/**
	 * Unlike CustomerId, which holds a value, this holds the key name customer_id.
	 */
	public static String Customer_Id = "customer_id";
	public static String CustomerFirstName = "";
	public static String CustomerLastName = "";
	
	/**
	 * Each KEY and VALUE pair names a setting and gives its default. Sound and today-only
	 * filtering default to true. Printer, print order, auto delivery and auto pickup default to
	 * false.
	 */
	public static String SOUND_NOTIFICATION_KEY = "sound";
	public static String SOUND_NOTIFICATION_REPEAT_KEY = "sound_repeat";
	public static boolean SOUND_NOTIFICATION_VALUE = true;
	
	public static String BLUETOOTH_PRINTER_KEY = "bluetooth_printer";
	public static boolean BLUETOOTH_PRINTER_VALUE = false;
	public static String PRINT_ORDER_FEATURE_KEY = "print_order";
	public static boolean PRINT_ORDER_VALUE = false;
	public static String AUTO_PRINT_RECEIPT = "auto_print_receipt";
	/**
	 * This flag has no initializer, so as a static boolean it starts false.
	 */
	public static boolean AUTO_PRINT_RECEIPT_VALUE;
	public static String ONLY_SHOW_TODAYS_ORDER = "only_show_todays_order";
	public static boolean ONLY_SHOW_TODAYS_ORDER_VALUE = true;
	public static String AUTO_DELIVERY = "auto_delivery";
	public static boolean AUTO_DELIVERY_VALUE = false;
	public static String AUTO_PICKUP = "auto_pickup";
	public static boolean AUTO_PICKUP_VALUE = false;
	
}
