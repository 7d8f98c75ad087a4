/*
 * Wraps a Context to report whether the device is on a Wi-Fi or mobile data connection, and to
 * show a one-button alert dialog on that same context.
 */
package com.qualalin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

public class CommonUtils {
	
	Context m_comtext;
	
	public CommonUtils(Context context) {
		this.m_comtext = context;
		
	}
	
	public Boolean isNetworkingConnection(){
		try{
			ConnectivityManager connec = (ConnectivityManager)m_comtext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any other network type gives false. When no network is active, getActiveNetworkInfo
			// returns null, the call throws, and the catch block ends in false.
			if (connec.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI
					|| connec.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE)
				return true;
			else
				return false;
		}catch(Exception e){
			System.out.println("Network error");
		}
		return false;
	}
	
	public void alert_message(String message, String title){
		// The dialog is built on the stored context, so that context must be able to host a
		// dialog.
		AlertDialog.Builder builer =new AlertDialog.Builder(m_comtext);
		builer.setTitle(title);
		builer.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		AlertDialog alert=builer.create();
		alert.show();
	}

}
