/*
 * Combines validators, an extractor factory, a context text extractor and an element callback in
 * one class, where the constructor's int changes only the value validator. Depending on that int,
 * values are checked as non-negative longs, as a fraction from 0 to 1, or as non-empty strings,
 * while lists must be non-empty for every kind. The extractor methods forward to static helpers,
 * and the Uri variant passes this instance along to c0.a.
 */
package com.applovin.exoplayer2.d;

import android.content.Context;
import android.net.Uri;

import com.applovin.exoplayer2.e.c0;
import com.google.firebase.FirebaseCommonRegistrar;

import java.util.List;
import java.util.Map;

public final class x_2 implements com.applovin.exoplayer2.l.h_2,
        com.applovin.exoplayer2.e.l_2 , info.ContextInfo.Extractor , validation.ValueValidator, validation.ListValidator {

    // Selects which of the merged callbacks this instance performs.
    public final int kind;

    public x_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isValid(List list) {
        // Every branch returns the same non-empty test, so kind has no effect: [] gives false and
        // [x] gives true.
        switch (kind) {
            case 8:
                List it1 = list;
                return it1.size() >= 1;
            case 11:
                List it2 = list;
                return it2.size() >= 1;
            case 14:
                List it3 = list;
                return it3.size() >= 1;
            case 16:
                List it4 = list;
                return it4.size() >= 1;
            case 17:
                List it5 = list;
                return it5.size() >= 1;
            case 18:
                List it6 = list;
                return it6.size() >= 1;
            case 20:
                List it7 = list;
                return it7.size() >= 1;
            case 21:
                List it8 = list;
                return it8.size() >= 1;
            case 22:
                List it9 = list;
                return it9.size() >= 1;
            case 24:
                List it10 = list;
                return it10.size() >= 1;
            case 25:
                List it11 = list;
                return it11.size() >= 1;
            case 26:
                List it12 = list;
                return it12.size() >= 1;
            case 28:
                List it13 = list;
                return it13.size() >= 1;
            default:
                List it14 = list;
                return it14.size() >= 1;
        }
    }

    @Override
    public boolean isValidValue(Object o) {
        // Kinds not listed here, such as 0 or 8, fall to default and must be given a String; a
        // boxed number there throws ClassCastException.
        switch (this.kind) {
            case 3:
                return true;
            case 7:
                // The Long cast rejects an Integer with ClassCastException rather than widening
                // it, and null throws NullPointerException on unboxing.
                long it0 = (Long) o;
                return it0 >= 0L;
            case 9:
                long it2 = (Long) o;
                return it2 >= 0L;
            case 10:
                double it3 = (Double) o;
                // The range is closed: 0.0 and 1.0 pass, while 1.5 and -0.1 fail. NaN fails both
                // comparisons and is rejected.
                return it3 >= 0.0 && it3 <= 1.0;
            case 23:
                long it4 = (Long) o;
                return it4 >= 0L;
            default:
                String l2 = (String) o;
                return l2.length() >= 1;

        }
    }

    @Override
    public com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map)  {
        // Passes this instance, the uri and the map to c0.a and returns its array unchanged.
        return c0.a(this, uri, map);
    }

    @Override
    public com.applovin.exoplayer2.e.h_2[] createExtractors() {
        // Ignores kind and returns whatever c_2.b() builds.
        return com.applovin.exoplayer2.e.h.c_2.b();
    }

    @Override
    public void accept(Object o) {
        g_2.a_2 it = (g_2.a_2) o;
        // Calls c(), whereas w_2 calls b() and y_2 calls a() on the same element type; kind is
        // ignored.
        it.c();
    }

    @Override
    public String extract(Context context) {
        // The result comes entirely from FirebaseCommonRegistrar.b, and kind is ignored.
        return FirebaseCommonRegistrar.b(context);
    }
}
