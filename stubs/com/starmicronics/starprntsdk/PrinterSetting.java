// Stand-in for the Star receipt printer SDK (a device): the saved printer's command set.
package com.starmicronics.starprntsdk;

import android.content.Context;

import com.starmicronics.starioextension.StarIoExt;

public class PrinterSetting {
    public PrinterSetting(Context context) {
    }

    public StarIoExt.Emulation getEmulation() {
        return StarIoExt.Emulation.StarPRNT;
    }
}
