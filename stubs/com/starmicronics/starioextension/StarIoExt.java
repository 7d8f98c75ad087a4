// Stand-in for the Star receipt printer SDK (a device): the printer command sets it knows.
package com.starmicronics.starioextension;

public class StarIoExt {
    public enum Emulation {
        StarPRNT
    }
}
