/*
 * Records one option chosen on an order item as strings: the option and value names, their ids and
 * a price. ChildModel keeps a list of these.
 */
package com.qualalin.pastordermodel;

public class ItemsAttributesModel {
    String option, value, option_id, value_id,price;

    public ItemsAttributesModel(String option, String value, String option_id,
                                String value_id, String price) {
        this.option = option;
        this.value = value;
        this.option_id = option_id;
        this.value_id = value_id;
        this.price = price;
    }

    public String getOption() {
        return option;
    }

    /**
     * Only setOption is public among the setters; the other setters, and getValueId, are limited
     * to this package.
     */
    public void setOption(String option) {
        this.option = option;
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    public String getOptionId() {
        return option_id;
    }

    void setOptionId(String option_id) {
        this.option_id = option_id;
    }

    String getValueId() {
        return value_id;
    }

    void setValueId(String value_id) {
        this.value_id = value_id;
    }



    /**
     * Price is a string, so callers must parse it before doing any arithmetic.
     */
    public String getPrice() {
        return price;
    }

    void setPrice(String price) {
        this.price = price;
    }

}
