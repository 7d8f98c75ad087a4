/*
 * One selectable value of a product attribute: id, name, price and a selected marker. All four are
 * stored as strings with no parsing or checks. Instances sit in the list held by
 * ItemDtlsAttributeModels, and every accessor is package-private.
 */
package com.qualalin.pastordermodel;

public class ItemDtlsAttributeValueModel {
    String attr_value_id, attr_value_name,attr_price,selected;

    public ItemDtlsAttributeValueModel(String attr_value_id, String attr_value_name,
                                       String attr_price,String selected) {
        this.attr_value_id = attr_value_id;
        this.attr_value_name = attr_value_name;
        this.attr_price = attr_price;
        this.selected = selected;
    }

    String getAttrValueId() {
        return attr_value_id;
    }

    void setAttrValueId(String attr_value_id) {
        this.attr_value_id = attr_value_id;
    }

    String getAttrValueName() {
        return attr_value_name;
    }

    void setAttrValueName(String attr_value_name) {
        this.attr_value_name = attr_value_name;
    }

    String getAttrPrice() {
        return attr_price;
    }

    void setAttrPrice(String attr_price) {
        this.attr_price = attr_price;
    }

    /**
     * Returns whatever string the constructor or setSelected received; this class never interprets
     * it.
     */
    String getSelected() {
        return selected;
    }

    void setSelected(String selected) {
        this.selected = selected;
    }
}
