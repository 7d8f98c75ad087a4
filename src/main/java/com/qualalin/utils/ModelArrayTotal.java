/*
 * Holds the four money figures of an order total (subtotal, tax rate, tip and total) as strings.
 * They are set through the constructor or setters and read back unchanged.
 */
package com.qualalin.utils;

public class ModelArrayTotal {

    /**
     * Amounts stay as text. Nothing here parses or rounds them, or checks that the total matches
     * its parts.
     */
    String subTotal;
    String strTaxRate;
    String strTip;
    String strTotal;


    public ModelArrayTotal(String subTotal, String strTaxRate, String strTip, String strTotal){

            this.subTotal=subTotal;
            this.strTaxRate=strTaxRate;
            this.strTip=strTip;
            this.strTotal=strTotal;

            }

    public String getSubTotal() {
        return subTotal;
        }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
        }

    public String getStrTaxRate() {
        return strTaxRate;
        }

    public void setStrTaxRate(String strTaxRate) {
        this.strTaxRate = strTaxRate;
        }

    public String getStrTip() {
        return strTip;
        }

    public void setStrTip(String strTip) {
        this.strTip = strTip;
        }

    public String getStrTotal() {
        return strTotal;
        }

    public void setStrTotal(String strTotal) {
        this.strTotal = strTotal;
        }
    }
