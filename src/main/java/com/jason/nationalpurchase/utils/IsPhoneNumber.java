package com.jason.nationalpurchase.utils;

/**
 * A mainland mobile number: 11 digits starting with 1.
 */
public class IsPhoneNumber {
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1\\d{10}");
    }
}
