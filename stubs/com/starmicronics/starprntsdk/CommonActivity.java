// Stand-in for the Star receipt printer SDK's print screen (a device): shows the layout it is
// handed under its title, and the receipt it would print from the order the detail screen staged.
package com.starmicronics.starprntsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qualalin.Models.PrinterModel;
import com.qualalin.oms.R;
import com.qualalin.utils.ModelArrayTotal;
import com.qualalin.utils.ModelDeliveryAddress;
import com.qualalin.utils.Utility;

public class CommonActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIntent().getIntExtra("bundle_key_activity_layout", 0));
        setTitle(getIntent().getStringExtra("bundle_key_toolbar_title"));
        StringBuilder receipt = new StringBuilder();
        for (PrinterModel order : Utility.printerModelArrayList) {
            receipt.append("Order no: ").append(order.getOrders_id()).append('\n').append(order.getCustomers_name())
                    .append('\n').append(order.getCustomers_phone()).append('\n');
        }
        for (ModelDeliveryAddress address : Utility.mArraysDetailsDelivery) {
            receipt.append(address.getStreet()).append(", ").append(address.getCity()).append(", ")
                    .append(address.getState()).append(" ").append(address.getZip()).append('\n');
        }
        for (ModelArrayTotal total : Utility.mArratTotal) {
            receipt.append("Sub-Total: ").append(total.getSubTotal()).append("\nTax: ").append(total.getStrTaxRate())
                    .append("\nTip: ").append(total.getStrTip()).append("\nTotal: ").append(total.getStrTotal()).append('\n');
        }
        receipt.append(Utility.strComments).append('\n').append(Utility.strFutureDate);
        ((TextView) findViewById(R.id.printer_receipt)).setText(receipt.toString().trim());
    }
}
