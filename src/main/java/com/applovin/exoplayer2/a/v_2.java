/*
 * Carries a selector c and objects d and e. When c is 0, invoke sends them with the listener to
 * a_2.E, reading e as a String. When c is 1 it sends them to a_2.j0, reading e as an e_2, and for
 * any other value it sends them to kn.u.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.e_2;
import com.yandex.mobile.ads.impl.dr0;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.r80;
import com.yandex.mobile.ads.impl.x8_2;

public final class v_2 implements com.applovin.exoplayer2.l.p_2.a_2, r80.a_2 {
    public final int c;
    public final Object d;
    public final Object e;

    public v_2(Object obj, int i, Object obj2) {
        this.c = i;
        this.d = obj;
        this.e = obj2;
    }

    @Override
    public final void invoke(Object listener) {
        // Any selector above 1 or below 0 takes the kn.u branch, so e must then be a dr0.a_2.
        switch (this.c) {
            case 0:
                a_2.E((b_2.a_2) this.d, (String) this.e, (b_2) listener);
                return;
            case 1:
                a_2.j0((b_2.a_2) this.d, (e_2) this.e, (b_2) listener);
                return;
            default:
                kn.u((x8_2.a_2) this.d, (dr0.a_2) this.e, (x8_2) listener);
                return;
        }
    }
}
