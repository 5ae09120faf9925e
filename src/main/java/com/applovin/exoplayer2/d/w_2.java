/*
 * Implements several small callback interfaces in one class; the int given to the constructor
 * changes behaviour only in the two validator methods, and the other callbacks ignore it. The
 * value validator casts its argument to String or long according to that int, then checks that a
 * string is non-empty or that a number is non-negative. The list validator requires at least one
 * element for every kind. The remaining methods construct an m_2 from their three arguments, call
 * b() on a g_2.a_2 element, or report the app's target SDK level as text.
 */
package com.applovin.exoplayer2.d;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout;

import java.util.List;

public final class w_2 implements com.applovin.exoplayer2.l.h_2, info.ContextInfo.Extractor,
        com.yandex.div.internal.widget.tabs.l_2, validation.ValueValidator, validation.ListValidator {

    // Selects which of the merged callbacks this instance performs.
    public final int kind;

    /**
     * Any int is accepted. A kind not listed in a switch falls to that switch's default branch, so
     * kind 0 makes isValidValue treat its argument as a long.
     */
    public w_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isValidValue(Object o) {
        // Unlisted kinds, including 0, 1 and 2, reach default and are handled as long. A null
        // argument throws NullPointerException on unboxing or on length(), and a value of the
        // other type throws ClassCastException, for example kind 4 given a Long.
        switch (kind) {
            case 3:
                // Kind 3 accepts any value, null included, without casting.
                return true;
            case 4:
                String it = (String) o;
                // Rejects only the empty string: "" gives false and "a" gives true.
                return it.length() >= 1;
            case 5:
                String it_2 = (String) o;
                return it_2.length() >= 1;
            case 8:
                long i_2 = (long) o;
                // The cast unboxes a Long, so 0L passes and -1L fails.
                return i_2 >= 0L;
            case 9:
                long i_3 = (long) o;
                return i_3 >= 0L;
            case 12:
                long i_4 = (long) o;
                return i_4 >= 0L;
            case 13:
                long i_5 = (long) o;
                return i_5 >= 0L;
            case 15:
                String it_3 = (String) o;
                return it_3.length() >= 1;
            case 17:
                long i_6 = (long) o;
                return i_6 >= 0L;
            case 22:
                String it_4 = (String) o;
                return it_4.length() >= 1;
            case 26:
                String it_5 = (String) o;
                return it_5.length() >= 1;
            case 27:
                String it_6 = (String) o;
                return it_6.length() >= 1;
            default:
                long i_7 = (long) o;
                return i_7 >= 0L;
        }
    }

    @Override
    public boolean isValid(List list) {
        // Every branch, default included, runs the same non-empty test, so the result never
        // depends on kind. An empty list gives false, a one-element list gives true, and null
        // throws NullPointerException.
        switch (kind) {
            case 6:
                return list.size() >= 1;
            case 10:
                 return list.size() >= 1;
            case 11:
                return list.size() >= 1;
            case 14:
                 return list.size() >= 1;
            case 16:
                 return list.size() >= 1;
            case 18:
                 return list.size() >= 1;
            case 19:
                 return list.size() >= 1;
            case 20:
                 return list.size() >= 1;
            case 21:
                 return list.size() >= 1;
            case 24:
                 return list.size() >= 1;
            case 25:
                 return list.size() >= 1;
            default:
                 return list.size() >= 1;
        }
    }

    @Override
    public com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout.a_2 a(ViewGroup viewGroup,
                                                                              com.applovin.exoplayer2.a.s_2 tabsContainer,
                                                                              tabs.TabsCallback tabsContainer2) {
        // Kind plays no part here; the three arguments go straight to the m_2 constructor.
        return new com.yandex.div.internal.widget.tabs.m_2(viewGroup, tabsContainer, tabsContainer2);
    }

    @Override
    public void accept(Object o) {
        // Throws ClassCastException if the element is not a g_2.a_2; kind is ignored.
        g_2.a_2 it = (g_2.a_2) o;
        it.b();
    }

    @Override
    public String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String str = "";
        // getApplicationInfo can return null, and in that case the empty string is returned
        // instead of throwing.
        if (applicationInfo != null) {
            // Gives the decimal text of the target SDK level, so 33 becomes "33".
            str = String.valueOf(applicationInfo.targetSdkVersion);
        }
        return str;
    }
}
