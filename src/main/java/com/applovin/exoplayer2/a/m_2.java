/*
 * Carries a selector c and captured objects d and e, which each callback reads differently. invoke
 * dispatches on c. a and execute ignore c and cast d and e to fixed types before passing them to
 * ae_2.a and o2.m_2.b.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.am;
import com.yandex.mobile.ads.impl.ae_2;
import com.yandex.mobile.ads.impl.dc0;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.o91;
import com.yandex.mobile.ads.impl.r80;
import com.yandex.mobile.ads.impl.we;
import com.yandex.mobile.ads.impl.x8_2;

import i2.u_2;

public final class m_2 implements com.applovin.exoplayer2.l.p_2.a_2, q2.b_2.a_2, we, r80.a_2 {
    public final int c;
    public final Object d;
    public final Object e;

    public m_2(Object obj, int i, Object obj2) {
        this.c = i;
        this.d = obj;
        this.e = obj2;
    }

    @Override
    public final void invoke(Object listener) {
        // Values 0 and 1 go to a_2 helpers. Any other value, such as 2, goes to kn.O with e read
        // as dc0.
        switch (this.c) {
            case 0:
                a_2.K((b_2.a_2) this.d, (Exception) this.e, (b_2) listener);
                return;
            case 1:
                a_2.k((b_2.a_2) this.d, (am) this.e, (b_2) listener);
                return;
            default:
                kn.O((x8_2.a_2) this.d, (dc0) this.e, (x8_2) listener);
                return;
        }
    }

    @Override
    public final void a(String str) {
        ae_2.a((ae_2) this.d, (o91) this.e, str);
    }

    @Override
    public final Object execute() {
        return o2.m_2.b((o2.m_2) this.d, (u_2) this.e);
    }
}
