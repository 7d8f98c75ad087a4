// Stand-in for the Star receipt printer SDK's printer setup screen (a device): shows its title
// and that no printer port was found.
package com.starmicronics.starprntsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("bundle_key_toolbar_title"));
        TextView text = new TextView(this);
        text.setText("Printers found: " + SearchPortFragment.listOfPorts.size());
        setContentView(text);
    }
}
