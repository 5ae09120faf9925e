/*
 * Provides two static methods that take a message, one of them also an exception, and test a
 * shared flag together with the message's emptiness and the exception.
 */
package com.iab.omid.library.applovin.utils;

import android.text.TextUtils;

public final class d_2 {
    public static void a(String str) {
        if (com.iab.omid.library.applovin.a_2.a && !TextUtils.isEmpty(str)) {
        }
    }

    public static void a(String str, Exception exc) {
        if (com.iab.omid.library.applovin.a_2.a && !TextUtils.isEmpty(str) || exc != null) {
        }
    }
}
