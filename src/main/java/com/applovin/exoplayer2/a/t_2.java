/*
 * Holds a selector c that picks which validation rule the c and isValid predicates apply, and also
 * serves as several factory callbacks that ignore it. c(Object) checks that a String is non-empty
 * or a Long is non-negative, or for selector 23 that a Double is strictly positive. isValid checks
 * that a List has at least one element. invoke forwards to a_2.i0, a builds a k_2 from its
 * arguments, and createExtractors returns g_2.g().
 */
package com.applovin.exoplayer2.a;

import android.net.Uri;
import android.view.ViewGroup;

import com.applovin.exoplayer2.e.g.g_2;
import com.applovin.exoplayer2.e.l_2;
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout;
import com.yandex.div.internal.widget.tabs.k_2;

import java.util.List;
import java.util.Map;

import kb.b1_2;
import kb.b2_2;
import kb.b3_2;
import kb.d2_2;
import kb.e3_2;
import kb.f_2;
import kb.h2_2;
import kb.j2_2;
import kb.k2_2;
import kb.l2_2;
import kb.m2_2;
import kb.p0_2;
import kb.q2_2;
import kb.r2_2;
import kb.t1_2;
import kb.t3_2;
import kb.u2_2;
import kb.u_2;
import kb.w0_2;
import kb.x2_2;
import kb.z3_2;

import wa.o_2;

public final class t_2 implements com.applovin.exoplayer2.l.p_2.b_2, l_2, com.yandex.div.internal.widget.tabs.l_2, o_2,
        wa.h_2 {
    /**
     * Chooses the rule in c and isValid. Values not named in c's branches fall to the non-negative
     * Long check, and values not named in isValid fall to the non-empty list check.
     */
    public final int c;

    public t_2(int i) {
        this.c = i;
    }

    @Override
    public final void invoke(Object obj, com.applovin.exoplayer2.l.m_2 event) {
        com.applovin.exoplayer2.a.a_2.i0((com.applovin.exoplayer2.a.b_2) obj, event);
    }

    @Override
    public final boolean c(Object obj) {
        // The expected type of obj depends on the selector: String for 4, 5, 10, 15, 18, 22, 26
        // and 27; Double for 23; Long for all others. A value of another type throws
        // ClassCastException, and null throws NullPointerException on unboxing.
        int i = this.c;
        // Each branch reads a static field of a template class before checking the value.
        if (i == 4) {
            String str = (String) obj;
            int ignored = f_2.d;
            ed.m_2.f(str, "it");
            // Only length 0 fails; a one-space string has length 1 and passes.
            return str.length() >= 1;
        } else if (i == 5) {
            String str = (String) obj;
            int ignored = kb.l_2.w;
            ed.m_2.f(str, "it");
            return str.length() >= 1;
        } else if (i == 8) {
            long longValue = (Long) obj;
            int ignored = kb.q0_2.z1;
            // Zero is accepted: 0 passes and -1 fails.
            return longValue >= 0;
        } else if (i == 9) {
            long longValue = (Long) obj;
            int ignored = w0_2.r;
            return longValue >= 0;
        } else if (i == 10) {
            String str = (String) obj;
            int ignored = b1_2.b0;
            ed.m_2.f(str, "it");
            return str.length() >= 1;
        } else if (i == 13) {
            long longValue = (Long) obj;
            int ignored = t1_2.u;
            return longValue >= 0;
        } else if (i == 14) {
            long longValue = (Long) obj;
            int ignored = b2_2.j;
            return longValue >= 0;
        } else if (i == 15) {
            String str = (String) obj;
            int ignored = d2_2.g_2.v;
            ed.m_2.f(str, "it");
            return str.length() >= 1;
        } else if (i == 16) {
            long longValue = (Long) obj;
            int ignored = h2_2.t1;
            return longValue >= 0;
        } else if (i == 17) {
            // Selectors 16 and 17 read the same field and apply the same rule.
            long longValue = (Long) obj;
            int ignored = h2_2.t1;
            return longValue >= 0;
        } else if (i == 18) {
            String str = (String) obj;
            int ignored = j2_2.z1;
            ed.m_2.f(str, "it");
            return str.length() >= 1;
        } else if (i == 21) {
            long longValue = (Long) obj;
            int ignored = m2_2.G0;
            return longValue >= 0;
        } else if (i == 22) {
            String str = (String) obj;
            int ignored = q2_2.O1;
            ed.m_2.f(str, "it");
            return str.length() >= 1;
        } else if (i == 23) {
            double doubleValue = (Double) obj;
            int ignored = r2_2.t0;
            // Unlike the Long rules, zero is rejected here: 0.0 fails and 0.5 passes. NaN also
            // fails, because any comparison with NaN is false.
            return doubleValue > 0.0d;
        } else if (i == 26) {
            String str = (String) obj;
            int ignored = b3_2.P1;
            ed.m_2.f(str, "it");
            return str.length() >= 1;
        } else if (i == 27) {
            String str = (String) obj;
            int ignored = e3_2.p;
            ed.m_2.f(str, "it");
            return str.length() >= 1;
        } else {
            // Reached by every selector not listed above, e.g. 0, 12 or 28, which must therefore
            // pass a Long.
            long longValue = (Long) obj;
            int ignored = t3_2.k0;
            return longValue >= 0;
        }
    }

    @Override
    public final boolean isValid(List list) {
        // Only 6, 7, 11, 19, 20, 24 and 25 have their own branches, and any other value takes the
        // last one. Every branch applies the same at-least-one-element rule, so the branches
        // differ only in the field they read.
        int i = this.c;
        // Each branch reads a static field of a template class before checking the list.
        if (i == 6) {
            int ignored = u_2.e;
            ed.m_2.f(list, "it");
            // An empty list fails and a list with one element passes.
            return list.size() >= 1;
        } else if (i == 7) {
            int ignored = p0_2.x0;
            ed.m_2.f(list, "it");
            return list.size() >= 1;
        } else if (i == 11) {
            int ignored = kb.d1_2.o;
            ed.m_2.f(list, "it");
            return list.size() >= 1;
        } else if (i == 19) {
            int ignored = k2_2.q0;
            ed.m_2.f(list, "it");
            return list.size() >= 1;
        } else if (i == 20) {
            int ignored = l2_2.p1;
            ed.m_2.f(list, "it");
            return list.size() >= 1;
        } else if (i == 24) {
            int ignored = u2_2.s1;
            ed.m_2.f(list, "it");
            return list.size() >= 1;
        } else if (i == 25) {
            int ignored = x2_2.H0;
            ed.m_2.f(list, "it");
            return list.size() >= 1;
        } else {
            int ignored = z3_2.d1;
            ed.m_2.f(list, "it");
            return list.size() >= 1;
        }
    }

    @Override
    public final ViewPagerFixedSizeLayout.a_2 a(ViewGroup viewGroup, s_2 listProvider, g6.a_2 provider) {
        return new k_2(viewGroup, listProvider, provider);
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
        return com.applovin.exoplayer2.e.c0.a(this, uri, map);
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        return g_2.g();
    }
}
