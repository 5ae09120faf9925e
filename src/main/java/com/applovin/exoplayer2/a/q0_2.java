/*
 * Holds one captured object and, when invoked, passes it as a b_2.a_2 with the listener to a_2.m.
 */
package com.applovin.exoplayer2.a;

public final class q0_2 implements com.applovin.exoplayer2.l.p_2.a_2, yb.d_2.b_2 {
    public final Object c;

    public q0_2(Object obj) {
        this.c = obj;
    }

    @Override
    public final void invoke(Object listener) {
        a_2.m((b_2.a_2) this.c, (b_2) listener);
    }
}
