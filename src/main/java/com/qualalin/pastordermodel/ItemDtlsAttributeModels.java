/*
 * Describes one product attribute: an id, a name, a quantitative flag kept as a string, and the
 * list of ItemDtlsAttributeValueModel options it offers. ItemDtlsModel holds a list of these. All
 * accessors are package-private and return the stored fields as they are.
 */
package com.qualalin.pastordermodel;

import java.util.ArrayList;

public class ItemDtlsAttributeModels {
    ArrayList<ItemDtlsAttributeValueModel> attributes_value;
    String attr_id, attr_name,quantitative;

    public ItemDtlsAttributeModels(String attr_id, String attr_name,String quantitative,
                                   ArrayList<ItemDtlsAttributeValueModel> item_dtls_attr_value_model) {
        this.attr_id = attr_id;
        this.attr_name = attr_name;
        this.quantitative = quantitative;
        this.attributes_value = item_dtls_attr_value_model;

    }

    String getAttrId() {
        return attr_id;
    }

    void setAttrId(String attr_id) {
        this.attr_id = attr_id;
    }

    String getAttrName() {
        return attr_name;
    }

    void setAttrName(String attr_name) {
        this.attr_name = attr_name;
    }
    String getQuantitative() {
        return quantitative;
    }

    void setQuantitative(String quantitative) {
        this.quantitative = quantitative;
    }

    /**
     * Returns the list object given to the constructor or setter, so changes to it reach this
     * attribute.
     */
    ArrayList<ItemDtlsAttributeValueModel> getAttributesValue() {
        return attributes_value;
    }

    void setAttributesValue(ArrayList<ItemDtlsAttributeValueModel> attributes_value) {
        this.attributes_value = attributes_value;
    }
}
