/*
 * Callback that receives the Bitmap PrintExce decoded, or null on failure.
 */
package com.qualalin;

import android.graphics.Bitmap;

public interface PrinterInterface {
    void Bitmap(Bitmap bitmap);
}
