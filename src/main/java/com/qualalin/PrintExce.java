/*
 * Downloads the image at the first task argument off the calling thread, decodes it into a Bitmap
 * and passes it to the PrinterInterface given to the constructor.
 */
package com.qualalin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class PrintExce extends AsyncTask<String, Void, Bitmap> {
    Context ctx;
    PrinterInterface printerInterface;

    public PrintExce(Context ctx, PrinterInterface printerInterface) {
        this.ctx = ctx;
        this.printerInterface = printerInterface;
    }

    protected Bitmap doInBackground(String... params) {
        String imageUrl = params[0];
        try {
            URL url = new URL(imageUrl);
            InputStream is = url.openStream();
            // A null result comes either from decodeStream failing to read an image or from the
            // catch below, and is still delivered to the callback.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(Bitmap result) {
        this.printerInterface.Bitmap(result);
    }
}
