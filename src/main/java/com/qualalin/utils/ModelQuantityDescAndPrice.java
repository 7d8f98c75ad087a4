/*
 * Holds one order line as three strings (quantity, description and price), given once in the
 * constructor and readable or replaceable through plain getters and setters.
 */
package com.qualalin.utils;

public class ModelQuantityDescAndPrice {

    String strQuantity;
    String strDesciption;
    String strPrice;


    /**
     * The price parameter is stored into strPrice. All values are kept exactly as given, with no
     * parsing or validation.
     */
    public ModelQuantityDescAndPrice(String strQuantity, String strDesciption, String price){

            this.strQuantity=strQuantity;
            this.strDesciption=strDesciption;
            this.strPrice=price;
            }

    public String getStrQuantity() {
        return strQuantity;
        }

    public void setStrQuantity(String strQuantity) {
        this.strQuantity = strQuantity;
        }

    public String getStrDesciption() {
        return strDesciption;
        }

    public void setStrDesciption(String strDesciption) {
        this.strDesciption = strDesciption;
        }

    public String getStrPrice() {
        return strPrice;
        }

    public void setStrPrice(String strPrice) {
        this.strPrice = strPrice;
        }
    }
