/*
 * Carries a selector c, a payload e and a flag d. invoke sends e, d and the listener to a_2.O when
 * c is 0, and to kn.L for any other value.
 */
package com.applovin.exoplayer2.a;

import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.r80;
import com.yandex.mobile.ads.impl.x8_2;

public final class p_2 implements com.applovin.exoplayer2.l.p_2.a_2, r80.a_2 {
    public final int c;
    public final Object e;
    public final boolean d;

    public p_2(int i, Object obj, boolean z) {
        this.c = i;
        this.e = obj;
        this.d = z;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0:
                a_2.O((b_2.a_2) this.e, this.d, (b_2) listener);
                return;
            default:
                kn.L((x8_2.a_2) this.e, this.d, (x8_2) listener);
                return;
        }
    }
}
