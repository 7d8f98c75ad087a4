/*
 * Feeds a saved PDF to the Android print framework. onLayout describes a document named after the
 * file with an unknown page count. onWrite then copies the file from the OMS_PDF folder of
 * external storage, unchanged, into the descriptor the framework supplies. The file is opened only
 * in onWrite, so it needs to exist when printing writes, not when the adapter is made.
 */
package com.qualalin.network.printer;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands the print framework the order PDF that the download tasks saved under this name in the
 * OMS_PDF folder of external storage.
 */
public class PdfDocumentAdapter extends PrintDocumentAdapter {
    private final Context context;
    private final String fileName;

    public PdfDocumentAdapter(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    private File file() {
        return new File(new File(Environment.getExternalStorageDirectory(), "OMS_PDF"), fileName);
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
        // The second argument tells the framework whether the layout changed. It is true whenever
        // the new attributes differ from the old ones, so a change of paper or other attributes
        // leads the framework to ask for the output again.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(file());
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[16384];
            int read;
            // The loop ends at end of file, when read returns -1, or as soon as cancellation is
            // seen.
            while ((read = in.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
                out.write(buffer, 0, read);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The whole file is reported as all pages, since the page count was left unknown
                // and the requested range is not consulted.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any failure, including a missing file, ends the write as failed and passes on the
            // exception's message.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
