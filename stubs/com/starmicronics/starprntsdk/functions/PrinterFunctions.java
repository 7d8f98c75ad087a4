// Stand-in for the Star receipt printer SDK (a device): the text of an order's receipt as bytes.
package com.starmicronics.starprntsdk.functions;

import com.qualalin.pastordermodel.ChildModel;
import com.qualalin.pastordermodel.ParentModel;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starprntsdk.localizereceipts.ILocalizeReceipts;

import java.nio.charset.StandardCharsets;

public class PrinterFunctions {
    /**
     * The emulation and localizeReceipts arguments are ignored here and the result is plain text
     * in the chosen charset with no printer commands, unlike the SDK, whose function builds its
     * command data from both.
     */
    public static byte[] createTextReceiptData(StarIoExt.Emulation emulation, ILocalizeReceipts localizeReceipts,
                                               boolean utf8, ParentModel model) {
        StringBuilder text = new StringBuilder("Order no: " + model.get_orders_id() + "\n" + model.getCustomers_name() + "\n");
        for (ChildModel item : model.getChild()) {
            text.append(item.getItemQty()).append(" x ").append(item.getItemName()).append("  $ ").append(item.getItemPrice()).append('\n');
        }
        text.append("Total: $ ").append(model.get_order_total()).append('\n');
        return text.toString().getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.US_ASCII);
    }
}
