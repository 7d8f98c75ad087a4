// Stand-in for the Star receipt printer SDK (a device): the printer ports found; no printer is
// found here, so the list starts empty.
package com.starmicronics.starprntsdk;

import java.util.ArrayList;
import java.util.List;

public class SearchPortFragment {
    public static List<String> listOfPorts = new ArrayList<>();
}
