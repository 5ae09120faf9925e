/*
 * Holds two objects for two callbacks. execute passes them as an o2.m_2 and an Iterable to
 * o2.m_2.g and returns null. invoke passes them with the listener to a_2.G.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.e_2;

public final class t0_2 implements com.applovin.exoplayer2.l.p_2.a_2, q2.b_2.a_2 {
    public final Object c;
    public final Object d;

    public t0_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }

    @Override
    public final Object execute() {
        o2.m_2.g((o2.m_2) this.c, (Iterable) this.d);
        return null;
    }

    @Override
    public final void invoke(Object listener) {
        a_2.G((b_2.a_2) this.c, (e_2) this.d, (b_2) listener);
    }
}
