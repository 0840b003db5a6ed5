package com.pushpole.sdk;

public final class Constants {
    // The library's reserved strings are kept hidden from a reader; this returns what it is given.
    public static String a(String value) {
        return value;
    }
}
