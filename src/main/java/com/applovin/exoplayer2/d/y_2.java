/*
 * Bundles several callbacks in one class, with the constructor's int choosing only among the value
 * validator's checks. Values are tested as non-negative longs, strictly positive doubles or
 * non-empty strings, and lists must be non-empty whatever the int. The context extractor
 * classifies the device by testing package-manager system features in a fixed order, with two of
 * the tests gated on the platform level. The other callbacks forward to static helpers, dismiss a
 * dialog, or call a() on a g_2.a_2.
 */
package com.applovin.exoplayer2.d;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.applovin.exoplayer2.e.c0;

import java.util.List;
import java.util.Map;

import dialogs.DialogAction;
import dialogs.MaterialDialog;

public final class y_2 implements com.applovin.exoplayer2.l.h_2, com.applovin.exoplayer2.e.l_2, info.ContextInfo.Extractor, MaterialDialog.DialogCallback, validation.ListValidator, validation.ValueValidator {

    // Selects which of the merged callbacks this instance performs.
    public final int kind;

    public y_2(int kind) {
        this.kind = kind;
    }

    @Override
    public  com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map)  {
        // Delegates exactly as x_2 does; the two classes differ here only through
        // createExtractors, which uses i.a_2.b() instead of h.c_2.b().
        return c0.a(this, uri, map);
    }

    @Override
    public com.applovin.exoplayer2.e.h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.i.a_2.b();
    }

    @Override
    public void onDialogAction(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Dismisses for every action alike and ignores kind.
        materialDialog.dismiss();
    }

    @Override
    public void accept(Object o) {
        g_2.a_2 it = (g_2.a_2) o;
        // Throws ClassCastException if the element is not a g_2.a_2.
        it.a();
    }

    @Override
    public boolean isValid(List list) {
        // Every branch returns size() >= 1, so each kind gives the same result: an empty list
        // gives false and null throws NullPointerException.
        switch (kind) {
            case 8:
                List it1 = list;
                return it1.size() >= 1;
            case 9:
                List it2 = list;
                return it2.size() >= 1;
            case 12:
                List it3 = list;
                return it3.size() >= 1;
            case 15:
                List it4 = list;
                return it4.size() >= 1;
            case 17:
                List it5 = list;
                return it5.size() >= 1;
            case 22:
                List it6 = list;
                return it6.size() >= 1;
            case 23:
                List it7 = list;
                return it7.size() >= 1;
            case 24:
                List it8 = list;
                return it8.size() >= 1;
            case 25:
                List it9 = list;
                return it9.size() >= 1;
            case 26:
                List it10 = list;
                return it10.size() >= 1;
            case 27:
                List it11 = list;
                return it11.size() >= 1;
            default:
                List it12 = list;
                return it12.size() >= 1;
        }
    }

    @Override
    public boolean isValidValue(Object o) {
        // Unlisted kinds, such as 0 or 8, fall to default and need a String.
        switch (kind) {
            case 5:
                long i_0 = (long) o;
                return i_0 >= 0L;
            case 6:
                String it = (String) o;
                return it.length() >= 1;
            case 7:
                // Casting Object to double unboxes a Double, so a Long or Float argument throws
                // ClassCastException.
                double i_1 = (double) o;
                // The check is strictly positive: 0.0 fails and 0.001 passes, unlike kind 10 in
                // x_2, which accepts 0.0.
                return i_1 > 0.0;
            case 10:
                long i_2 = (long) o;
                return i_2 >= 0L;
            case 11:
                String it2 = (String) o;
                return it2.length() >= 1;
            case 13:
                long i_3 = (long) o;
                return i_3 >= 0L;
            case 14:
                long i_4 = (long) o;
                return i_4 >= 0L;
            case 16:
                long i_5 = (long) o;
                return i_5 >= 0L;
            case 18:
                String it3 = (String) o;
                return it3.length() >= 1;
            case 19:
                String it4 = (String) o;
                return it4.length() >= 1;
            case 20:
                long i_6 = (long) o;
                return i_6 >= 0L;
            case 21:
                long i_7 = (long) o;
                return i_7 >= 0L;
            default:
                String l = (String) o;
                return l.length() >= 1;
        }
    }

    // Reports the device form factor from the declared system features.
    @Override
    public String extract(Context context) {
        // The checks run in order and the first match wins, so a device declaring both the
        // television and watch features reports "tv".
        String str;
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            str = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            str = "watch";
        } else if (Build.VERSION.SDK_INT >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            str = "auto";
        } else if (Build.VERSION.SDK_INT < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            str = "";
        } else {
            // Reached only on API 26 or higher with the embedded feature present.
            str = "embedded";
        }
        return str;
    }
}
