/*
 * Represents one past order: id, total, payment type, purchase and acceptance dates, processing
 * state and time, and customer name, phone, email and comments. It also holds tips, a PDF
 * reference, a can_reject flag, a ShippingAddress, two string lists and a list of ChildModel line
 * items. The single constructor sets every field. After that, most values can be changed through
 * public setters, while date_purchased, date_order_accepted, expected_delivery_time, keys and
 * values have getters only. Numbers and flags are kept as strings, and no method parses or checks
 * them.
 */
package com.qualalin.pastordermodel;

import java.util.ArrayList;

public class ParentModel {
    String orders_id, payment_type, date_purchased;
    String order_process_state, order_process_time;


    /**
     * Package-private, like orders_id and children, so the underscore-named accessors below are
     * the public way to read it.
     */
    String order_total;
    private String date_order_accepted, expected_delivery_time;
    ArrayList<ChildModel> children;
    private ShippingAddress ship;
    private String customers_name, comments, customers_phone;
    /**
     * These three defaults are never seen after construction, because the constructor assigns all
     * three fields; passing null there yields null, not the default text.
     */
    private String customers_email = "Email not available";
    private String date_purchasedOnly = "";
    private String tips = "0.00";
    private String can_reject;
    private String order_pdf;

    /**
     * Stored and returned as the same list objects given to the constructor, so changes made
     * through getKeys or getValues show up here too.
     */
    private ArrayList<String> keys, values;

    /**
     * Twenty positional arguments in an order unlike the field declarations; most are strings, so
     * a swapped pair such as tips and order_pdf compiles silently.
     */
    public ParentModel(String orders_id, String customers_name, String customers_phone, String comments, String date_purchased, String order_total,
                       ArrayList<ChildModel> children, ShippingAddress ship, String payment_type, String order_process_state, String order_process_time,
                       String can_reject, String tips, String order_pdf, ArrayList<String> keys, ArrayList<String> values,
                       String date_purchasedOnly, String customers_email, String date_order_accepted, String expected_delivery_time
    ) {
        this.orders_id = orders_id;
        this.customers_name = customers_name;
        this.customers_phone = customers_phone;
        this.comments = comments;
        this.date_purchased = date_purchased;
        this.order_total = order_total;
        this.children = children;
        this.ship = ship;
        this.payment_type = payment_type;
        this.order_process_state = order_process_state;
        this.order_process_time = order_process_time;
        this.can_reject = can_reject;
        this.tips = tips;
        this.order_pdf = order_pdf;
        this.keys = keys;
        this.values = values;
        this.date_purchasedOnly = date_purchasedOnly;
        this.customers_email = customers_email;
        this.date_order_accepted = date_order_accepted;
        this.expected_delivery_time = expected_delivery_time;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public String getOrder_pdf() {
        return order_pdf;
    }
    public void setOrder_pdf(String order_pdf) {
        this.order_pdf = order_pdf;
    }

    public String getExpected_delivery_time() {
        return expected_delivery_time;
    }

    public String getDate_order_accepted() {
        return date_order_accepted;
    }

    public String getCan_reject() {
        return can_reject;
    }

    public void setCan_reject(String can_reject) {
        this.can_reject = can_reject;
    }

    public ShippingAddress getShip() {
        return ship;
    }

    public void setShip(ShippingAddress ship) {
        this.ship = ship;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    public String getCustomers_phone() {
        return customers_phone;
    }

    public void setCustomers_phone(String customers_phone) {
        this.customers_phone = customers_phone;
    }


    public String getCustomers_email() {
        return customers_email;
    }

    public void setCustomers_email(String customers_email) {
        this.customers_email = customers_email;
    }

    public String getDate_purchasedOnly() {
        return date_purchasedOnly;
    }

    public void setDate_purchasedOnly(String date_purchasedOnly) {
        this.date_purchasedOnly = date_purchasedOnly;
    }

    public String getCustomers_name() {
        return customers_name;
    }

    public void setCustomers_name(String customers_name) {
        this.customers_name = customers_name;
    }


    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    /**
     * No setter exists for the purchase date; it is fixed once the constructor runs, apart from
     * direct field access within this package.
     */
    public String getDate_purchased() {
        return date_purchased;
    }

    public String getOrder_process_state() {
        return order_process_state;
    }

    public void setOrder_process_state(String order_process_state) {
        this.order_process_state = order_process_state;
    }

    public String getOrder_process_time() {
        return order_process_time;
    }

    public void setOrder_process_time(String order_process_time) {
        this.order_process_time = order_process_time;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String get_orders_id() {
        return orders_id;
    }

    /**
     * Stores the new id and returns it, so a caller can assign and use the value in one
     * expression; set_order_total follows the same pattern.
     */
    String set_orders_id(String orders_id) {
        this.orders_id = orders_id;
        return orders_id;
    }

    public String get_order_total() {
        return order_total;
    }

    String set_order_total(String order_total) {
        this.order_total = order_total;
        return order_total;
    }

    /**
     * Returns the children list itself; adding or removing items through it changes this order.
     */
    public ArrayList<ChildModel> getChild() {
        return children;
    }

    void setChild(ArrayList<ChildModel> children) {
        this.children = children;
    }
}
