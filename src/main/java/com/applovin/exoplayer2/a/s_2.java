/*
 * Wraps one object c that each method reads as a different type: a b_2.a_2 passed to a_2.I, a List
 * returned by a, or an i.d_2 handed the output buffer through d_2.n.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.i.k_2;
import com.yandex.div.internal.widget.tabs.l_2;

import java.util.List;

public final class s_2 implements com.applovin.exoplayer2.l.p_2.a_2, i_2.a_2,
        com.yandex.div.internal.widget.tabs.c_2.g_2, l_2.b_2 {
    public final Object c;

    public s_2(Object obj) {
        this.c = obj;
    }

    @Override
    public final void invoke(Object listener) {
        com.applovin.exoplayer2.a.a_2.I((b_2.a_2) this.c, (b_2) listener);
    }

    @Override
    public final List a() {
        List list = (List) this.c;
        ed.m_2.f(list, "$list");
        // The captured list itself is returned, not a copy, so every caller sees the same instance
        // and its changes.
        return list;
    }

    @Override
    public final void releaseOutputBuffer(i_2 outputBuffer) {
        // The buffer arrives typed as i_2 and is cast to k_2, so any other i_2 subtype fails here.
        com.applovin.exoplayer2.i.d_2.n((com.applovin.exoplayer2.i.d_2) this.c, (k_2) outputBuffer);
    }
}
