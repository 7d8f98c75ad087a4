/*
 * Carries one lead record: contact name, email, phone, street address, city, state, location, a
 * comment, a creation value, a lead page value, and reservation data such as guest count, date and
 * time. Every value is a string given once to the constructor and read back through getters. There
 * are no setters and all fields are private. Implementing Serializable lets the whole record be
 * written with Java object serialization, which works here because each field is a String.
 */
package com.qualalin.pastordermodel;

import java.io.Serializable;

public class LeadsModel implements Serializable {
    private String id;
    private String lead_page;
    private String contact_name;
    private String email;
    private String phone;
    private String street_address;
    private String city;
    private String state;
    private String location;
    private String comment;
    private String lead_created;
    private String guest_numbers;
    private String reservation_date;
    private String reservation_time;

    /**
     * Takes fourteen strings positionally, so argument order must match the parameter list
     * exactly; a swapped pair such as reservation_date and reservation_time still compiles.
     */
    public LeadsModel(String id, String lead_page, String contact_name, String email, String phone,
                      String street_address, String city, String state, String location, String comment, String lead_created,
                      String guest_numbers, String reservation_date, String reservation_time) {
        this.id = id;
        this.lead_page = lead_page;
        this.contact_name = contact_name;
        this.email = email;
        this.phone = phone;
        this.street_address = street_address;
        this.city = city;
        this.state = state;
        this.location = location;
        this.comment = comment;
        this.lead_created = lead_created;
        this.guest_numbers = guest_numbers;
        this.reservation_date = reservation_date;
        this.reservation_time = reservation_time;
    }

    public String getId() {
        return id;
    }

    public String getLead_page() {
        return lead_page;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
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

    public String getLocation() {
        return location;
    }

    public String getComment() {
        return comment;
    }

    public String getLead_created() {
        return lead_created;
    }

    /**
     * The guest count is kept as text; convert it before comparing or adding numbers.
     */
    public String getGuest_numbers() {
        return guest_numbers;
    }

    public String getReservation_date() {
        return reservation_date;
    }

    public String getReservation_time() {
        return reservation_time;
    }
}
