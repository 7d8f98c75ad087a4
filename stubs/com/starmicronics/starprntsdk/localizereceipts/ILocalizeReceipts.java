// Stand-in for the Star receipt printer SDK (a device): the receipt's language and paper width.
package com.starmicronics.starprntsdk.localizereceipts;

import android.content.Context;

public class ILocalizeReceipts {
    public final int language, paperWidth;

    private ILocalizeReceipts(int language, int paperWidth) {
        this.language = language;
        this.paperWidth = paperWidth;
    }

    public static ILocalizeReceipts createLocalizeReceipts(int language, int paperWidth, Context context) {
        return new ILocalizeReceipts(language, paperWidth);
    }
}
