/*
 * Holds one order's details as plain strings, set through the eleven-argument constructor or the
 * setters and read back through getters. No value is parsed or checked, so totals, dates and the
 * offset stay as the given text, and null is stored as is. The fields are package-private, so code
 * in com.qualalin.Models can also read them directly.
 */
package com.qualalin.Models;

public class PrinterModel {
    String customers_email;
    String customers_name;
    String customers_phone;
    String date_order_accepted;
    String date_purchased;
    String delivery_pickup;
    String expected_delivery_time;
    String orders_id;
    String order_total;
    /**
     * Kept as a String like every other field, so any arithmetic on it needs the caller to parse
     * it first.
     */
    String seconds_tzoffset;
    /**
     * Unlike the other fields its name is capitalised, so its accessors are getReceiptImage and
     * setReceiptImage rather than the underscore style used elsewhere.
     */
    String ReceiptImage;

    public String getReceiptImage() {
        return this.ReceiptImage;
    }

    public void setReceiptImage(String receiptImage) {
        this.ReceiptImage = receiptImage;
    }

    /**
     * Parameters come in a different order from the field declarations (orders_id first,
     * customers_name second, seconds_tzoffset third, ReceiptImage last), so callers must follow
     * this order; swapping two String arguments still compiles and stores values in the wrong
     * fields.
     */
    public PrinterModel(String orders_id, String customers_name, String seconds_tzoffset, String customers_phone, String order_total, String delivery_pickup, String date_purchased, String customers_email, String date_order_accepted, String expected_delivery_time, String ReceiptImage) {
        this.orders_id = orders_id;
        this.customers_name = customers_name;
        this.seconds_tzoffset = seconds_tzoffset;
        this.customers_phone = customers_phone;
        this.order_total = order_total;
        this.delivery_pickup = delivery_pickup;
        this.date_purchased = date_purchased;
        this.customers_email = customers_email;
        this.date_order_accepted = date_order_accepted;
        this.expected_delivery_time = expected_delivery_time;
        this.ReceiptImage = ReceiptImage;
    }

    /**
     * Each getter/setter pair below returns or replaces its field with no copying or validation.
     */
    public String getOrders_id() {
        return this.orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }

    public String getCustomers_name() {
        return this.customers_name;
    }

    public void setCustomers_name(String customers_name) {
        this.customers_name = customers_name;
    }

    public String getSeconds_tzoffset() {
        return this.seconds_tzoffset;
    }

    public void setSeconds_tzoffset(String seconds_tzoffset) {
        this.seconds_tzoffset = seconds_tzoffset;
    }

    public String getCustomers_phone() {
        return this.customers_phone;
    }

    public void setCustomers_phone(String customers_phone) {
        this.customers_phone = customers_phone;
    }

    public String getOrder_total() {
        return this.order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getDelivery_pickup() {
        return this.delivery_pickup;
    }

    public void setDelivery_pickup(String delivery_pickup) {
        this.delivery_pickup = delivery_pickup;
    }

    public String getDate_purchased() {
        return this.date_purchased;
    }

    public void setDate_purchased(String date_purchased) {
        this.date_purchased = date_purchased;
    }

    public String getCustomers_email() {
        return this.customers_email;
    }

    public void setCustomers_email(String customers_email) {
        this.customers_email = customers_email;
    }

    public String getDate_order_accepted() {
        return this.date_order_accepted;
    }

    public void setDate_order_accepted(String date_order_accepted) {
        this.date_order_accepted = date_order_accepted;
    }

    public String getExpected_delivery_time() {
        return this.expected_delivery_time;
    }

    public void setExpected_delivery_time(String expected_delivery_time) {
        this.expected_delivery_time = expected_delivery_time;
    }
}
