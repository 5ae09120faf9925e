/*
 * Carries a selector c and objects d and e. invoke dispatches on c to a_2.g0, a_2.x or kn.y.
 * execute ignores c and returns the result of o2.m_2.d on d and e.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ak;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.r80;
import com.yandex.mobile.ads.impl.x8_2;
import com.yandex.mobile.ads.impl.ym;

import i2.u_2;

public final class x_2 implements com.applovin.exoplayer2.l.p_2.a_2, q2.b_2.a_2, r80.a_2 {
    public final int c;
    public final Object d;
    public final Object e;

    public x_2(Object obj, int i, Object obj2) {
        this.c = i;
        this.d = obj;
        this.e = obj2;
    }

    @Override
    public final void invoke(Object listener) {
        // Selector 0 expects e to be an ak, selector 1 an Exception, and any other value a ym; a
        // mismatch fails at the cast.
        switch (this.c) {
            case 0:
                a_2.g0((b_2.a_2) this.d, (ak) this.e, (b_2) listener);
                return;
            case 1:
                a_2.x((b_2.a_2) this.d, (Exception) this.e, (b_2) listener);
                return;
            default:
                kn.y((x8_2.a_2) this.d, (ym) this.e, (x8_2) listener);
                return;
        }
    }

    @Override
    public final Object execute() {
        return o2.m_2.d((o2.m_2) this.d, (u_2) this.e);
    }
}
