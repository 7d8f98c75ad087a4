// Stand-in for the Star receipt printer SDK (a device): the outcomes of sending to a printer.
package com.starmicronics.starprntsdk;

public class Communication {
    public enum Result {
        Success, ErrorOpenPort, ErrorBeginCheckedBlock, ErrorEndCheckedBlock, ErrorReadPort, ErrorWritePort,
        NoPrintersConnected
    }
}
