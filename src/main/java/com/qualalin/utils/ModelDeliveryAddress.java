/*
 * Holds a delivery address as street, city, state and zip, set in the constructor and read through
 * getters. The fields are package-visible, so code in the same package can also change them.
 */
package com.qualalin.utils;

public class ModelDeliveryAddress {

    String street;
    String city;
    String state;
    String zip;

    public ModelDeliveryAddress(String street, String city, String state, String zip) {
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    public String getStreet() {
        return street;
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
