/*
 * Holds one object c, and each method casts it to a different type: a b_2.a_2 for invoke, an l_2
 * for building a progressive extractor, and a com.applovin.exoplayer2.m.m_2 for display changes.
 * Calling a method whose type c lacks throws ClassCastException.
 */
package com.applovin.exoplayer2.a;

import android.view.Display;

import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.h.u_2;

public final class n0_2 implements com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.h.s_2.a_2,
        com.applovin.exoplayer2.m.m_2.b_2.a_2, yb.d_2.c_2 {
    public final Object c;

    public n0_2(Object obj) {
        this.c = obj;
    }

    @Override
    public final void invoke(Object listener) {
        a_2.p((b_2.a_2) this.c, (b_2) listener);
    }

    @Override
    public final com.applovin.exoplayer2.h.s_2 createProgressiveMediaExtractor() {
        return u_2.a_2.b((l_2) this.c);
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        com.applovin.exoplayer2.m.m_2.a((com.applovin.exoplayer2.m.m_2) this.c, display);
    }
}
