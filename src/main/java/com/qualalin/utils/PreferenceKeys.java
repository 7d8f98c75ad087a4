/*
 * Key names for stored flags and responses. PREF_DEFAULT_VALUE has no initializer, so it is null
 * until assigned.
 */
package com.qualalin.utils;

public class PreferenceKeys {
	
	public static String PREF_DEFAULT_VALUE;
	public static final String Firsttime = "Firsttime";
	public static final String oms_response = "oms_response";
	public static final String Pickupavailable = "pickupavailable";
	public static final String Deliveryavailable = "deliveryavailable";
	
	

}
