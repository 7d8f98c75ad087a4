/*
 * Static state shared across screens: one order's printer lines, delivery addresses, totals and
 * text fields. Each list and string lasts for the process and keeps its contents until code
 * replaces or clears it.
 */
package com.qualalin.utils;

import com.qualalin.Models.PrinterModel;

import java.util.ArrayList;

/**
 * The order that a detail screen stages for the receipt printer.
 */
public class Utility {
    public static ArrayList<PrinterModel> printerModelArrayList = new ArrayList<>();
    public static ArrayList<ModelDeliveryAddress> mArraysDetailsDelivery = new ArrayList<>();
    public static ArrayList<String> mWideArrayCheck = new ArrayList<>();
    public static ArrayList<ModelArrayTotal> mArratTotal = new ArrayList<>();
    public static String strComments = "";
    public static String strFutureDate = "";
    public static String strOrderProcessState = "";
    public static String strPaymentType = "";
}
