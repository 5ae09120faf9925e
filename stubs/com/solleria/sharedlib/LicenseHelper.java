// Stand-in for the maker's shared library (com.solleria.sharedlib.LicenseHelper), never published:
// the network and device checks are real (app.music.DeviceUtils); the promo dialog of the licence
// service shows nothing.
package com.solleria.sharedlib;

import android.app.Activity;
import android.content.Context;

import app.music.DeviceUtils;

public final class LicenseHelper {
    private LicenseHelper() {
    }

    public static boolean isConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static String getDeviceModel() {
        return DeviceUtils.getDeviceName();
    }

    public static void sleep(long millis) {
        DeviceUtils.waitForTimer(millis);
    }

    public static void showPromoDialog(Activity activity) {
    }
}
