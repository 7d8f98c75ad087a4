/*
 * Holds one order line item as strings: id, name, quantity, price and tax percent. It also carries
 * a list of ItemsAttributesModel choices passed to the constructor, and a list of ItemDtlsModel
 * entries that only setItemDtls fills. Getters return the stored references unchanged, so editing
 * a returned list edits this item's list. Setters are package-private, so only code in this
 * package can change an item after construction.
 */
package com.qualalin.pastordermodel;

import java.util.ArrayList;

public class ChildModel {
    String item_id, item_qty, item_name,item_price,item_tax_percent;

    /**
     * Not set by the constructor; stays null until setItemDtls is called.
     */
    ArrayList<ItemDtlsModel> item_dlts_attribute;
    ArrayList<ItemsAttributesModel> attribute;

    /**
     * Arguments run id, name, quantity, while the fields are declared id, quantity, name; all
     * three are strings, so a swapped call still compiles.
     */
    public ChildModel(String item_id, String item_name, String item_qty,
                      String item_price,String item_tax_percent,
                      ArrayList<ItemsAttributesModel> item_attr_model) {
        this.item_id = item_id;
        this.item_name = item_name;
        this.item_qty = item_qty;
        this.item_price = item_price;
        this.item_tax_percent = item_tax_percent;
        this.attribute = item_attr_model;
    }

    public String getItemId() {
        return item_id;
    }

    void setItemId(String item_id) {
        this.item_id = item_id;
    }
    public String getItemQty() {
        return item_qty;
    }

    void setItemQty(String item_qty) {
        this.item_qty = item_qty;
    }

    public String getItemName() {
        return item_name;
    }

    void setItemName(String item_name) {
        this.item_name = item_name;
    }


    public String getItemPrice() {
        return item_price;
    }

    void setItemPrice(String item_price) {
        this.item_price = item_price;
    }

    public String getItemTax() {
        return item_tax_percent;
    }

    void setItemTax(String item_tax_percent) {
        this.item_tax_percent = item_tax_percent;
    }


    public ArrayList<ItemsAttributesModel> getItemAttr() {
        return attribute;
    }

    void setItemAttr(ArrayList<ItemsAttributesModel> attribute) {
        this.attribute = attribute;
    }

    ArrayList<ItemDtlsModel> getItemDtls() {
        return item_dlts_attribute;
    }

    void setItemDtls(ArrayList<ItemDtlsModel> item_dlts_attribute) {
        this.item_dlts_attribute = item_dlts_attribute;
    }
}
