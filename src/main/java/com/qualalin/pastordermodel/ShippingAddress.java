package com.qualalin.pastordermodel;

/**
 * Where an order goes: "D" for delivery with its address, "P" for pickup with empty fields.
 */
public class ShippingAddress {
    private String delivery_pickup, street_address, city, state, zip;

    public ShippingAddress(String delivery_pickup, String street_address, String city, String state, String zip) {
        this.delivery_pickup = delivery_pickup;
        this.street_address = street_address;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    public String getDelivery_pickup() {
        return delivery_pickup;
    }

    public String getStreet_address() {
        return street_address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
