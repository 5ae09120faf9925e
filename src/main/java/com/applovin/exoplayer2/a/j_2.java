/*
 * Carries a selector c and two captured objects d and e, so one class can act as several callback
 * types. invoke picks a static helper by c and passes d, e and the listener, each cast to the type
 * that helper takes. a ignores c and forwards d and e with its own arguments to po.h.
 */
package com.applovin.exoplayer2.a;

import com.yandex.mobile.ads.exo.metadata.Metadata;
import com.yandex.mobile.ads.impl.h71;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.po;
import com.yandex.mobile.ads.impl.r80;
import com.yandex.mobile.ads.impl.wf1;
import com.yandex.mobile.ads.impl.x8_2;

import java.util.List;

public final class j_2 implements com.applovin.exoplayer2.l.p_2.a_2, r80.a_2, po.g_2.a_2 {
    public final int c;
    public final Object d;
    public final Object e;

    public j_2(Object obj, int i, Object obj2) {
        this.c = i;
        this.d = obj;
        this.e = obj2;
    }

    @Override
    public final void invoke(Object listener) {
        // Any selector other than 0, 1 or 2 reaches kn.Z, so e.g. 3 or -1 lands there. A payload
        // that does not match the chosen case throws ClassCastException at the cast.
        switch (this.c) {
            case 0:
                a_2.d0((b_2.a_2) this.d, (com.applovin.exoplayer2.g.a_2) this.e, (b_2) listener);
                return;
            case 1:
                a_2.h0((b_2.a_2) this.d, (com.applovin.exoplayer2.h.m_2) this.e, (b_2) listener);
                return;
            case 2:
                kn.i0((x8_2.a_2) this.d, (Metadata) this.e, (x8_2) listener);
                return;
            default:
                kn.Z((x8_2.a_2) this.d, (wf1) this.e, (x8_2) listener);
                return;
        }
    }

    @Override
    public final List a(int i, h71 group, int[] supports) {
        return po.h((po.c_2) this.d, (String) this.e, i, group, supports);
    }
}
