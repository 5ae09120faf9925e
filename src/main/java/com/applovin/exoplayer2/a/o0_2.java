/*
 * Holds three captured objects and reads them differently per callback. invoke passes them to
 * a_2.J with the listener, and execute passes them to n2.b_2.c and returns null. a treats them as
 * a review manager, an Activity and an optional listener, and launches a review flow when the
 * request task succeeds.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.google.android.play.core.review.ReviewInfo;

import i2.o_2;
import i2.u_2;

import kc.i_2;

public final class o0_2 implements com.applovin.exoplayer2.l.p_2.a_2, q2.b_2.a_2, y5.a_2 {
    public final Object c;
    public final Object d;
    public final Object e;

    public o0_2(Object obj, Object obj2, Object obj3) {
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
    }

    @Override
    public final void invoke(Object listener) {
        a_2.J((b_2.a_2) this.c, (com.applovin.exoplayer2.h.j_2) this.d, (com.applovin.exoplayer2.h.m_2) this.e, (b_2) listener);
    }

    @Override
    public final Object execute() {
        n2.b_2.c((n2.b_2) this.c, (u_2) this.d, (o_2) this.e);
        return null;
    }

    @Override
    public final void a(androidx.fragment.app.s_2 task) {
        com.google.android.play.core.review.d_2 manager = (com.google.android.play.core.review.d_2) this.c;
        Activity activity = (Activity) this.d;
        kc.j_2.a_2 listener = (kc.j_2.a_2) this.e;

        // Static read kept before the checks below.
        int ignored = kc.j_2.e;

        ed.m_2.f(manager, "$manager");
        ed.m_2.f(activity, "$activity");
        ed.m_2.f(task, "response");
        // A failed task skips the launch and goes straight to reporting NONE, or does nothing when
        // there is no listener.
        if (task.o()) {
            d1_2.c(com.zipoapps.premiumhelper.a_2.w).z(zb.a_2.b_2.IN_APP_REVIEW);
            Object result = task.k();

            ed.m_2.e(result, "response.result");
            ReviewInfo reviewInfo = (ReviewInfo) result;
            long currentTimeMillis = System.currentTimeMillis();
            try {
                androidx.fragment.app.s_2 launchTask = manager.a(activity, reviewInfo);
                ed.m_2.e(launchTask, "manager.launchReviewFlow(activity, reviewInfo)");
                // The time captured just before launch goes to i_2 with the listener. The outcome
                // is then reported from there, and the NONE call below is skipped by the return.
                launchTask.b(new i_2(currentTimeMillis, listener));
                return;
            } catch (ActivityNotFoundException exception) {
                ke.a_2.d(exception);
                if (listener == null) {
                    return;
                }
            }
        } else if (listener == null) {
            return;
        }
        // Reached after a failed task or after a launch that threw ActivityNotFoundException. Both
        // null-listener paths return earlier, so listener is non-null here.
        listener.a(kc.j_2.c_2.NONE);
    }
}
