/*
 * Carries a selector c and objects d and e. When c is 0, invoke routes them with the listener to
 * a_2.s, reading e as an e_2. For every other value it routes them to kn.e0, reading e as a ym.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.e_2;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.r80;
import com.yandex.mobile.ads.impl.x8_2;
import com.yandex.mobile.ads.impl.ym;

public final class s0_2 implements com.applovin.exoplayer2.l.p_2.a_2, r80.a_2 {
    public final int c;
    public final Object d;
    public final Object e;

    public s0_2(Object obj, int i, Object obj2) {
        this.c = i;
        this.d = obj;
        this.e = obj2;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0:
                a_2.s((b_2.a_2) this.d, (e_2) this.e, (b_2) listener);
                return;
            default:
                kn.e0((x8_2.a_2) this.d, (ym) this.e, (x8_2) listener);
                return;
        }
    }
}
