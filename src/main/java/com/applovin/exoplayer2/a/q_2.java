/*
 * Carries a selector c and objects d and e. invoke sends them with the listener to a_2.R when c is
 * 0, and otherwise to kn.b with e cast to List.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.e_2;
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView;
import com.yandex.mobile.ads.impl.kn;
import com.yandex.mobile.ads.impl.r80;
import com.yandex.mobile.ads.impl.x8_2;

import java.util.List;

public final class q_2 implements com.applovin.exoplayer2.l.p_2.a_2, TabTitlesLayoutView.b_2, r80.a_2 {
    public final int c;
    public final Object d;
    public final Object e;

    public q_2(Object obj, int i, Object obj2) {
        this.c = i;
        this.d = obj;
        this.e = obj2;
    }

    @Override
    public final void invoke(Object listener) {
        // Every non-zero selector, including negative ones, takes the kn.b branch, so e must be a
        // List there.
        switch (this.c) {
            case 0:
                a_2.R((b_2.a_2) this.d, (e_2) this.e, (b_2) listener);
                return;
            default:
                kn.b((x8_2.a_2) this.d, (List) this.e, (x8_2) listener);
                return;
        }
    }
}
