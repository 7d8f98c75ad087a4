/*
 * Attaches a slide-out left menu to an activity and wires each menu row to its screen. The
 * constructor creates the SimpleSideDrawer and sets its left layout. setDrawer then fills the
 * store greeting and registers click handlers on views looked up through the activity, so it must
 * run after those views exist. Each navigation handler closes the drawer, stops the player held by
 * SplashActivity, hides the keyboard, starts its target activity and finishes the current one. The
 * logout row instead opens a confirmation dialog built by alert_message.
 */
package com.qualalin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qualalin.navdrawer.SimpleSideDrawer;
import com.qualalin.oms.CompletionReportingActivity;
import com.qualalin.oms.LatestOrderList;
import com.qualalin.oms.LeadsActivity;
import com.qualalin.oms.LocationSettingActivity;
import com.qualalin.oms.OrderInProgressActivity;
import com.qualalin.oms.R;
import com.qualalin.oms.RequestChangeActivity;
import com.qualalin.oms.SettingsActivity;
import com.qualalin.oms.SplashActivity;

public class SideDrawer {

    /**
     * TAG is static, so each new SideDrawer overwrites it with its own activity's class name, and
     * all instances share the last value.
     */
    protected static String TAG;
    private SimpleSideDrawer mNav;


    private Activity activity;

    Typeface tf;
    public SideDrawer(Activity activity) {
        // The drawer is bound to this activity, so one SideDrawer serves a single screen.
        mNav = new SimpleSideDrawer(activity);
        this.activity = activity;
        TAG = this.activity.getClass().getSimpleName();
        mNav.setLeftBehindContentView(R.layout.activity_behind_left_simple);
    }

    /**
     * Shows the store name and a welcome line with the user's full name, both read from Utils,
     * then registers one click handler per menu row. Calling this twice replaces the earlier
     * handlers rather than adding more.
     */
    public void setDrawer() {

        ((TextView) activity.findViewById(R.id.store_name)).setText(Utils.getStoreName(activity)+"\nWelcome "+Utils.getFullName(activity));
        // The header image only toggles the drawer, stops playback and hides the keyboard. It
        // opens no screen.
        activity.findViewById(R.id.leftImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNav.toggleLeftDrawer();
                // Every menu tap stops the player held by SplashActivity, so sound never continues
                // after the menu is used.
                SplashActivity.stopPlayer();

                try {
                    Utils.hideSoftKeyboard(activity);
                } catch (Exception ec){
                    ec.printStackTrace();
                }
            }
        });
        
        activity.findViewById(R.id.m_new_order_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("clicked", "clicked");
                mNav.toggleLeftDrawer();
                SplashActivity.stopPlayer();
                // Failures to hide the keyboard are printed and ignored, so the tap still goes on
                // to navigate.
                try {
                    Utils.hideSoftKeyboard(activity);
                } catch (Exception ec){
                    ec.printStackTrace();
                }

                // CLEAR_TOP removes any activities above an existing LatestOrderList in the task
                // instead of stacking another copy on top.
                Intent intent = new Intent(activity, LatestOrderList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Finishing the current screen keeps the back stack from growing as the user moves
                // between menu entries. overridePendingTransition(0, 0) then removes the switch
                // animation in both directions.
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });

        // This row and those below repeat the same sequence as the new-orders row, changing only
        // the target activity class.
        activity.findViewById(R.id.m_order_in_process_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("clicked", "clicked");
                mNav.toggleLeftDrawer();
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(activity);
                } catch (Exception ec){
                    ec.printStackTrace();
                }

                Intent intent = new Intent(activity, OrderInProgressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });

        activity.findViewById(R.id.m_completion_reporting_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("clicked", "clicked");
                // Here the player stops before the drawer toggles, the reverse of the other rows,
                // but both calls still run on every tap.
                SplashActivity.stopPlayer();
                mNav.toggleLeftDrawer();
                try {
                    Utils.hideSoftKeyboard(activity);
                } catch (Exception ec){
                    ec.printStackTrace();
                }


                Intent intent = new Intent(activity, CompletionReportingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });

        // Opens location settings. The current screen is finished like the others, so pressing
        // back will not return to it.
        activity.findViewById(R.id.m_settings_rel_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNav.toggleLeftDrawer();
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(activity);
                } catch (Exception ec){
                    ec.printStackTrace();
                }

                Intent intent = new Intent(activity, LocationSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });


        activity.findViewById(R.id.m_settings_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNav.toggleLeftDrawer();
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(activity);
                } catch (Exception ec){
                    ec.printStackTrace();
                }


                Intent intent = new Intent(activity, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });

        // Opens the leads screen with the same flags, finish and no-animation switch as the other
        // rows.
        activity.findViewById(R.id.m_leads_rel).setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {

                    mNav.toggleLeftDrawer();
                    SplashActivity.stopPlayer();
                    try {
                        Utils.hideSoftKeyboard(activity);
                    } catch (Exception ec){
                        ec.printStackTrace();
                    }


                        Intent intent = new Intent(activity, LeadsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            });

        // Opens the change-request screen the same way.
        activity.findViewById(R.id.m_request_change_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mNav.toggleLeftDrawer();
                SplashActivity.stopPlayer();
                try {
                    Utils.hideSoftKeyboard(activity);
                } catch (Exception ec){
                    ec.printStackTrace();
                }


                Intent intent = new Intent(activity, RequestChangeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });

        // Logout does not navigate directly. It closes the drawer and leaves the choice to the
        // dialog.
        activity.findViewById(R.id.m_logout_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNav.toggleLeftDrawer();
                alert_message("Are you sure you want to log out!", "Confirm", activity);

            }
        });
    }

    /**
     * The method is static, so it takes the activity as a parameter. Any exception while building
     * or showing the dialog is printed and swallowed, and then no dialog appears.
     */
    public static void alert_message(String message, String title, final Activity activity){
        try {
        AlertDialog.Builder builer = new AlertDialog.Builder(activity);
        builer.setTitle(title);
        // setCancelable(false) means back or an outside tap cannot dismiss the dialog, so the user
        // must pick Yes or No.
        builer.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Yes",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // On Yes the steps run in this order: log off through LatestOrderList,
                        // record the Firsttime flag through UtilsNew, then clear preferences
                        // through Utils.
                        LatestOrderList.logOff(activity);
                        UtilsNew.saveStringField(activity, PreferenceKeys.Firsttime, "firsttime");
                        Utils.clearPreferences(activity);
                    }
                })
                .setPositiveButton("No",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No only dismisses the dialog and leaves the session and stored values
                        // untouched.
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builer.create();
        alert.show();
		} catch (Exception e){
			e.printStackTrace();
		}
    }
}
