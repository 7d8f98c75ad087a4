/*
 * A service that, on each start, logs the label and state of every print job the print manager
 * lists for the app, then stops itself for that start id. It offers no binding.
 */
package com.qualalin.network.printer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

/**
 * Started with each print: logs the state of the app's print jobs, then stops.
 */
public class PrintJobMonitorService extends Service {
    private static final String TAG = "PrintJobMonitorService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrintManager manager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        if (manager != null) {
            for (PrintJob job : manager.getPrintJobs()) {
                Log.i(TAG, job.getInfo().getLabel() + " state " + job.getInfo().getState());
            }
        }
        // Stopping by startId leaves the service running if a later start is still pending.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
