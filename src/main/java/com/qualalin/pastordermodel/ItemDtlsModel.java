/*
 * Groups a product's id, name, image and description with its list of ItemDtlsAttributeModels.
 * This forms the top of the product, attribute and value tree that ChildModel can carry through
 * setItemDtls. Fields are filled in the constructor, and the package-private setters let code in
 * this package replace them later.
 */
package com.qualalin.pastordermodel;

import java.util.ArrayList;

public class ItemDtlsModel {
    ArrayList<ItemDtlsAttributeModels> attributes_model;
    String product_id, product_name,product_image,product_description;

    public ItemDtlsModel(String product_id, String product_name,String product_image, String product_description,
                         ArrayList<ItemDtlsAttributeModels> item_dtls_attr_model) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_image = product_image;
        this.product_description = product_description;
        this.attributes_model = item_dtls_attr_model;
    }

    String getProductId() {
        return product_id;
    }

    void setProductId(String product_id) {
        this.product_id = product_id;
    }


    String getProductName() {
        return product_name;
    }

    void setProductName(String product_name) {
        this.product_name = product_name;
    }

    String getProductDesc() {
        return product_description;
    }

    /**
     * Writes product_description; the accessor pair uses the short name Desc but reads and writes
     * the same field.
     */
    void setProductDesc(String product_desc) {
        this.product_description = product_desc;
    }


    ArrayList<ItemDtlsAttributeModels> getItemDtlsAttrModel() {
        return attributes_model;
    }

    void setItemDtlsAttrModel(ArrayList<ItemDtlsAttributeModels> attributes_model) {
        this.attributes_model = attributes_model;
    }
}
